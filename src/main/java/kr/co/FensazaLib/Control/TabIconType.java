/*
 * Icon styles for tabs; DEFAULT draws a coloured circle above the title.
 */
package kr.co.FensazaLib.Control;

public enum TabIconType {
    DEFAULT
}
