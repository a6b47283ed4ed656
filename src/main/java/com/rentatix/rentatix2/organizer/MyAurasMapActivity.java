/*
 * Subclass of AurasMapActivity that adds no behaviour of its own.
 */
package com.rentatix.rentatix2.organizer;

public class MyAurasMapActivity extends AurasMapActivity {

}
