package com.rentatix.rentatix;

/**
 * The buttons of the tracking screen whose image a host app may replace. The name keys the
 * image in the launch options and in the settings.
 */
public enum RentatixButtonType {
    ButtonRentatixMenu,
    ButtonTooltips,
    ButtonShareAura,
    ButtonScreenshot,
    ButtonLike,
    ButtonFlash
}
