/*
 * Entry MIDlet: each startApp call builds a new MainMenu, which takes over the display.
 */
package com.garvavia.lltexam.ui;

import javax.microedition.midlet.MIDlet;

public class lltexam extends MIDlet {

    protected void destroyApp(boolean unconditional) {
    }
    protected void pauseApp() {
    }

    protected void startApp() {
        new MainMenu(this);
    }
}
