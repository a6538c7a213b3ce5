/*
 * Takes one string; IOaid.initOaid uses it to deliver the OAID.
 */
package com.gartavia.callback;

public interface JHStrCb {
    void finish(String str);
}
