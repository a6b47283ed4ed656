/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.rentatix.rentatix.application;

class AppSetupBase {
}
