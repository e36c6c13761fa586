/*
 * Opens the question bank at the index chosen in Settings, then has the main menu shown.
 */
package com.garvavia.lltexam.ui;

import unnamed.ExamBank;

final class ExamLoader implements Runnable {

	private final MainMenu host;

	ExamLoader(MainMenu host) {
		this.host = host;
	}

	public final void run() {
		ExamBank.getInstance().openExam(Settings.getInstance().getBankIndex());
		this.host.showMainMenu();
	}
}
