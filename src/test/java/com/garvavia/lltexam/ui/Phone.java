/*
 * Provides the harness the test classes share. After the MIDlet starts, the emulator is wrapped in
 * a proxy that records each platformRequest URL and forwards every call. Each user action goes
 * through DisplayAccess and ends with flush, which queues an empty task with callSerially and
 * waits for it, so events queued earlier are handled when the helper returns. waitFor polls the
 * current displayable, field reads private state by reflection, and paint drives a Recorder
 * Graphics that turns drawn strings and images into lines of text. mainMenu and requests are
 * static and shared by every test in a class, so tests call home and clear requests first.
 */
package com.garvavia.lltexam.ui;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts the MIDlet once per test class in MicroEmulator's headless phone and
 * drives it as a user does. Each test class runs in its own JVM (see pom.xml).
 */
public abstract class Phone {

	/**
	 * Raw codes handed to keyPressed: negative values for fire and the arrows, and 35, the
	 * character code of '#', for POUND.
	 */
	static final int FIRE = -5, LEFT = -3, RIGHT = -4, DOWN = -2, POUND = 35;

	/** URLs the MIDlet handed to the phone with platformRequest */
	static final Vector requests = new Vector();

	/**
	 * The first List shown after start; home returns to it, and tests compare screens against it.
	 */
	static List mainMenu;

	@BeforeClass
	public static void startMidlet() throws Exception {
		// The tests read the MIDlet's own singletons, such as Settings, directly, so the MIDlet is
		// loaded by the system class loader.
		Headless.main(new String[] { "--usesystemclassloader", lltexam.class.getName() });
		final MicroEmulator phone = MIDletBridge.getMicroEmulator();
		// The proxy is installed after start, so only requests made from then on are recorded;
		// each call is still passed on to the real emulator.
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(Phone.class.getClassLoader(),
				new Class[] { MicroEmulator.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
						if (m.getName().equals("platformRequest")) {
							requests.addElement(args[0]);
						}
						return m.invoke(phone, args);
					}
				}));
		mainMenu = (List) waitFor(List.class);
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** waits until the phone shows a displayable of that type */
	static Displayable waitFor(Class type) throws InterruptedException {
		// Up to 100 polls 50 ms apart, about five seconds; display() can be null while the MIDlet
		// is still starting.
		for (int i = 0; i < 100; i++) {
			Displayable d = display() == null ? null : display().getCurrent();
			if (type.isInstance(d)) {
				return d;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getName() + " shown, but " + display().getCurrent());
	}

	static void home() throws InterruptedException {
		// The menu is set directly rather than reached by navigation; waitFor then blocks until
		// the change shows.
		display().setCurrent(mainMenu);
		waitFor(List.class);
	}

	/** the soft key labelled so on the current screen */
	static Command softKey(String label) {
		// Only commands on the current screen's UI are searched, and the first with an equal label
		// is returned.
		Vector commands = display().getCurrentUI().getCommandsUI();
		for (int i = 0; i < commands.size(); i++) {
			Command c = ((CommandUI) commands.elementAt(i)).getCommand();
			if (c.getLabel().equals(label)) {
				return c;
			}
		}
		throw new AssertionError("no command " + label + " on " + display().getCurrent());
	}

	static void command(String label) throws InterruptedException {
		// The command is delivered as the phone would deliver it, and flush waits until what it
		// queued has been handled.
		display().commandAction(softKey(label), display().getCurrent());
		flush();
	}

	/** selects a list entry with the select key */
	static void choose(List list, int index) throws InterruptedException {
		list.setSelectedIndex(index, true);
		// SELECT_COMMAND is what a List reports when an entry is activated, so the list's listener
		// sees an ordinary selection.
		display().commandAction(List.SELECT_COMMAND, list);
		flush();
	}

	static void keys(int[] keyCodes) throws InterruptedException {
		for (int i = 0; i < keyCodes.length; i++) {
			// Each code gets a press and a release, in array order.
			display().keyPressed(keyCodes[i]);
			display().keyReleased(keyCodes[i]);
		}
		flush();
	}

	static void tap(int x, int y) throws InterruptedException {
		display().pointerPressed(x, y);
		display().pointerReleased(x, y);
		flush();
	}

	/** runs the action on the phone's event thread once the events queued before it are handled */
	static void onPhone(final Runnable action) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		// Keeps any throwable from the action so it is rethrown on the test thread, where JUnit
		// reports it.
		final Throwable[] failure = new Throwable[1];
		display().getDisplay().callSerially(new Runnable() {
			public void run() {
				try {
					action.run();
				} catch (Throwable t) {
					failure[0] = t;
				}
				// Counted down even after a failure, so the wait below ends.
				done.countDown();
			}
		});
		// Fails after 10 seconds if the event thread never runs the task.
		assertTrue("the phone is stuck", done.await(10, TimeUnit.SECONDS));
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
	}

	static void flush() throws InterruptedException {
		onPhone(new Runnable() {
			public void run() {
			}
		});
	}

	/** what the canvas shows: every string it draws, a line each, and [image WxH] for each image */
	static String screen(Canvas canvas) throws InterruptedException {
		return paint(canvas).text.toString();
	}

	static Recorder paint(final Canvas canvas) throws InterruptedException {
		final Recorder g = new Recorder();
		onPhone(new Runnable() {
			public void run() {
				// The casts reach each canvas's own paint, run on the event thread like a real
				// repaint; any other Canvas fails at the SplashCanvas cast.
				if (canvas instanceof ExamCanvas) {
					((ExamCanvas) canvas).paint(g);
				} else {
					((SplashCanvas) canvas).paint(g);
				}
			}
		});
		return g;
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, not its superclasses.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** a Graphics that keeps what is drawn as text */
	static final class Recorder extends Graphics {
		/**
		 * One line per drawString or drawImage call, in call order.
		 */
		final StringBuffer text = new StringBuffer();
		Font font = Font.getDefaultFont();

		public void drawString(String s, int x, int y, int anchor) {
			text.append(s).append('\n');
		}

		public void drawImage(Image img, int x, int y, int anchor) {
			text.append("[image " + img.getWidth() + "x" + img.getHeight() + "]\n");
		}

		public void setFont(Font f) {
			font = f;
		}

		public Font getFont() {
			return font;
		}

		/**
		 * A clip starting at 0 and half of Integer.MAX_VALUE tall makes every row count as
		 * visible, while leaving room to add offsets without overflow.
		 */
		public int getClipY() {
			return 0;
		}

		public int getClipHeight() {
			return Integer.MAX_VALUE / 2;
		}

		/**
		 * Colour and shape calls are ignored, so only text and images reach the record.
		 */
		public void setColor(int rgb) {
		}

		public void setColor(int r, int g, int b) {
		}

		public void fillRect(int x, int y, int w, int h) {
		}

		public void drawRect(int x, int y, int w, int h) {
		}

		public void drawLine(int x1, int y1, int x2, int y2) {
		}
	}
}
