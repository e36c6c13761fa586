/*
 * A full-screen canvas that loads a logo image from the application resources once, at
 * construction, and paints it centred on a white background.
 */
package com.garvavia.lltexam.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SplashCanvas extends Canvas 
{
    private Image logo;

	public SplashCanvas() {
		try {
	      logo = Image.createImage("/com/garvavia/lltexam/res/lltcom.png");
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		
		// Full-screen mode lets the white fill and the centred logo cover the whole display.
		setFullScreenMode(true);
	}

	protected final void paint(Graphics g) 
	{		
		g.setColor(0xFFFFFF); /*white*/
        g.fillRect(0, 0, getWidth(), getHeight());	

        /*绘制logo*/
        g.drawImage(logo, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
	}
}
