/*
 * Drives the application's screens on the MIDP display: it puts up a splash screen, starts
 * ExamLoader on a new thread, and then acts as the one CommandListener for the main list, the
 * settings form, the download list and the resume dialog. commandAction tells screens apart by
 * comparing both the command and the displayable. It then either builds an ExamCanvas from an
 * array of question indexes or switches to another screen. The main list, settings form and
 * download list are built on first use and reused, so later visits show them as they were left.
 * Question data comes from the ExamBank singleton, whose current bank the settings form can
 * change.
 */
package com.garvavia.lltexam.ui;

import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import unnamed.ExamBank;
import unnamed.QuestionSelector;
import unnamed.ProgressStore;

/**
 * 功能：显示主界面，并响应主界面上的各种命令。
 */
public final class MainMenu implements CommandListener {

    private Display display;
    /**
     * Built on the first showMainMenu call and reused after that; null means not built yet.
     */
    private List mainList = null;

    /**
     * Each command is created once in the constructor and compared by identity in commandAction,
     * so every screen must add these same instances.
     */
    private Command exitCommand;
    private Command okCommand;
    private Command aboutCommand;
    private Command helpCommand;
    private Command settingsCommand;
    private Command backCommand;
    /**
     * yesCommand and noCommand are attached only to the resume dialog that startExam builds.
     */
    private Command yesCommand;
    private Command noCommand;
    private Command downloadCommand;

    private MIDlet midlet;
    private List downloadList;


    /**
     * The three settings widgets are created together in showSettings and read back when OK is
     * pressed on settingsForm; they stay null until the settings screen has been shown once.
     */
    private Form settingsForm = null;
    private ChoiceGroup fontSizeGroup = null;
    private ChoiceGroup displayModeGroup = null;
    private ChoiceGroup bankGroup = null;


    /**
     * All commands must exist before any screen that adds them is built.
     */
    public MainMenu(MIDlet midlet) {
        this.midlet = midlet;
        display = Display.getDisplay(midlet);

        // main menu command

        exitCommand = new Command("退出", Command.EXIT, 1);
        okCommand = new Command("确定", Command.OK, 1);
        aboutCommand = new Command("关于", Command.ITEM, 4);
        helpCommand = new Command("帮助", Command.ITEM, 3);
        settingsCommand = new Command("设置", Command.ITEM, 2);
        backCommand = new Command("返回", Command.CANCEL, 2);
        yesCommand = new Command("是", Command.OK, 2);
        noCommand = new Command("否", Command.CANCEL, 2);
        downloadCommand = new Command("下载", Command.OK, 2);

        display.setCurrent(new SplashCanvas());

        // The loader gets this menu and runs on its own thread, so the constructor returns as soon
        // as the splash screen is set.
        Thread loader = new Thread(new ExamLoader(this));
        loader.start();
    }


    /**
     * List positions 0 to 5 are the case numbers handled in commandAction, so reordering entries
     * also needs the switch changed.
     */
    public final void showMainMenu() {
        if (mainList == null) {
            mainList = new List("路路通考试[" + ExamBank.getInstance().getTitle() + "]", Choice.IMPLICIT);
            mainList.append("顺序练习", null);
            mainList.append("随机练习", null);
            mainList.append("错题练习", null);
            mainList.append("模拟考试", null);
            mainList.append("推荐下载", null);
            mainList.append("访问主页", null);
            mainList.addCommand(exitCommand);
            mainList.addCommand(okCommand);
            mainList.addCommand(helpCommand);
            mainList.addCommand(aboutCommand);
            mainList.addCommand(settingsCommand);
            mainList.setCommandListener(this);
        }
        // The title is reset on every call, not only when the list is built, because the settings
        // form can open a different bank with a different title.
        mainList.setTitle("路路通考试[" + ExamBank.getInstance().getTitle() + "]");
        display.setCurrent(mainList);
    }


    /**
     * The first test accepts OK or SELECT only from the main list, so SELECT from the download
     * list falls through to its own branch further down.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if ((command == okCommand || command == List.SELECT_COMMAND)
                && displayable == mainList) {
            switch (mainList.getSelectedIndex()) {

                // Sequential practice goes through startExam with -1 so that the resume question
                // can be asked.
                case 0:
                    startExam(-1);
                    break;

                // Random practice: each of the count slots gets an independent index in
                // 0..count-1, so questions can repeat and some may not appear; with 3 questions
                // the order could be {2, 0, 2}.
                case 1: {
                    ExamCanvas examCanvas = new ExamCanvas(this, 1);
                    Random random = new Random();
                    ExamBank examBank = ExamBank.getInstance();
                    int count = examBank.getExamCount();
                    int[] exams = new int[count];
                    for (int i = 0; i < count; i++) {
                        exams[i] = random.nextInt(count);
                        if (exams[i] < 0) {

                            exams[i] = -exams[i];
                        }
                    }
                    // The canvas gets its order before it is shown and before its timer starts;
                    // every exam branch uses this start, setCurrent, startTimer order.
                    examCanvas.start(exams, null);
                    display.setCurrent(examCanvas);
                    examCanvas.startTimer();
                    break;
                }
                case 2: {
                    // null means no stored data or no bit set, and an alert is shown instead of an
                    // empty exam.
                    int[] wrong = QuestionSelector.getWrongQuestions();
                    if (wrong == null) {
                        Alert alert = new Alert("没有错题数据!");
                        display.setCurrent(alert);
                    } else {
                        ExamCanvas examCanvas = new ExamCanvas(this, 2);
                        examCanvas.start(QuestionSelector.getWrongQuestions(), null);
                        display.setCurrent(examCanvas);
                        examCanvas.startTimer();
                    }
                    break;
                }

                case 3: {
                    ExamCanvas examCanvas = new ExamCanvas(this, 3);
                    // Mock exam runs on up to 100 distinct questions chosen by QuestionSelector.
                    examCanvas.start(QuestionSelector.getRandomQuestions(), null);
                    display.setCurrent(examCanvas);
                    examCanvas.startTimer();
                    break;
                }
                case 4:
                    showDownloads();
                    break;
                case 5:
                    // platformRequest can throw when the platform cannot handle the request; any
                    // exception is ignored and nothing else happens.
                    try {
                        midlet.platformRequest("http://wap.examapp.example");
                    } catch (Exception exception) {
                    }
                    break;


            }


        } else if (command == exitCommand) {
            // notifyDestroyed does not call destroyApp, so Settings is closed here, before the
            // MIDlet ends.
            Settings.getInstance().close();
            midlet.notifyDestroyed();
        } else if (command == yesCommand) {
            // Yes and No come only from the resume dialog: 1 resumes from the stored position and
            // 0 starts from the beginning. Neither value is -1, so the dialog is not shown again.
            startExam(1);
        } else if (command == noCommand) {
            startExam(0);
        } else if ((command == downloadCommand || command == List.SELECT_COMMAND)
                && displayable == downloadList) {
            try {
                // The selected row is passed straight to getUrl; this relies on showDownloads
                // having appended titles in the same index order.
                midlet.platformRequest(LinkCatalog.getInstance().getUrl(downloadList.getSelectedIndex()));
            } catch (Exception exception) {

            }
        } else if (command == backCommand) {
            // Both the settings form and the download list carry backCommand. Back from the
            // settings form saves nothing, although the reused form keeps any changed selections.
            showMainMenu();
        } else if (command == helpCommand) {
            Alert alert = new Alert("帮助");

            String s = "路路通考试系统" + "\r\n" + "\r\n" + "使用上下键选择答案。" + "\r\n" + "使用左右键选择题目。" + "\r\n" + "使用确定键答题。" +
                    "\r\n" + "#键提交答案。" + "\r\n" + "支持多项选择题." + "\r\n" + "欢迎使用路路通其他手机软件软件" + "\r\n" + "http://wap.examapp.example";
            alert.setString(s);


            // Alert.FOREVER keeps the alert up until the user dismisses it, so the longer text can
            // be read.
            alert.setTimeout(Alert.FOREVER);
            display.setCurrent(alert);
        } else if (command == aboutCommand) {
            String s = "路路通考试系统 v1.0(beta)" + "\r\n" + "\r\n" +
                    ExamBank.getInstance().getTitle() + "\r\n" +
                    ExamBank.getInstance().getSubtitle() + "\r\n" +
                    "主页:http://www.examapp.example" + "\r\n" +
                    "手机访问:http://wap.examapp.example" + "\r\n" +
                    "\u00A9 EXAMAPP.EXAMPLE,保留所有权利。" + "\r\n";
            Alert alert = new Alert("关于");
            alert.setString(s);
            alert.setTimeout(Alert.FOREVER);
            display.setCurrent(alert);
        } else if (command == settingsCommand) {
            showSettings();
        } else if ((command == okCommand || command == List.SELECT_COMMAND)
                && displayable == settingsForm) {
            // Settings are stored first, then the chosen bank is opened, and showMainMenu then
            // refreshes the title from the newly opened bank.
            int fontSizeIndex = fontSizeGroup.getSelectedIndex();
            Settings.getInstance().setFontSize(fontSizeIndex);
            Settings.getInstance().setFullScreen(displayModeGroup.isSelected(0));
            Settings.getInstance().setBankIndex(bankGroup.getSelectedIndex());
            ExamBank.getInstance().openExam(bankGroup.getSelectedIndex());
            showMainMenu();
        }
    }


    /**
     * Initial selections come from Settings. Bank rows follow the order of ExamBank.getSubjects,
     * which is index-file order, so a row index equals the bank index passed to openExam.
     */
    private void showSettings() {
        if (settingsForm == null) {
            settingsForm = new Form("选项");
            settingsForm.addCommand(okCommand);
            settingsForm.addCommand(backCommand);
            settingsForm.setCommandListener(this);


            fontSizeGroup = new ChoiceGroup("字体大小", Choice.POPUP);
            fontSizeGroup.append("小", null);
            fontSizeGroup.append("中", null);
            fontSizeGroup.append("大", null);
            fontSizeGroup.setSelectedIndex(Settings.getInstance().getFontSize(), true);

            displayModeGroup = new ChoiceGroup("显示", Choice.MULTIPLE);
            displayModeGroup.append("全屏显示", null);
            // The MULTIPLE group has a single checkbox, and its state is the full-screen flag.
            displayModeGroup.setSelectedIndex(0, Settings.getInstance().isFullScreen());

            bankGroup = new ChoiceGroup("题库", Choice.EXCLUSIVE);
            String[] banks = ExamBank.getInstance().getSubjects();
            for (int i = 0; i < banks.length; ++i) {
                bankGroup.append(banks[i], null);
            }
            bankGroup.setSelectedIndex(Settings.getInstance().getBankIndex(), true);


            settingsForm.append(fontSizeGroup);
            settingsForm.append(displayModeGroup);
            settingsForm.append(bankGroup);
        }
        display.setCurrent(settingsForm);
    }

    /**
     * Built once from LinkCatalog; row i shows title i, matching the index used with getUrl.
     */
    private void showDownloads() {
        if (downloadList == null) {
            downloadList = new List("欢迎下载手机软件", Choice.IMPLICIT);
            for (int i = 0; i < LinkCatalog.getInstance().getTitleCount(); ++i) {
                downloadList.append(LinkCatalog.getInstance().getTitle(i), null);
            }
            downloadList.addCommand(downloadCommand);
            downloadList.addCommand(backCommand);
            downloadList.setCommandListener(this);
        }
        display.setCurrent(downloadList);
    }

    /**
     * With type -1 and a non-zero stored position, this asks whether to resume. Type 1 resumes at
     * the stored position; type 0, or -1 with nothing stored, starts at 0. For example, a stored
     * position of 12 with type -1 shows the dialog, and Yes then calls startExam(1), which passes
     * 12 to fillCorrectAnswers.
     */
    private void startExam(int type) {
        int lastPosition = ProgressStore.getInstance().readLastPosition();
        if (lastPosition != 0 && type == -1) {
            Alert dg = new Alert(null);
            dg.setString("从上次位置开始练习?");
            dg.addCommand(yesCommand);
            dg.addCommand(noCommand);
            dg.setCommandListener(this);
            display.setCurrent(dg);
        } else {
            ExamCanvas examCanvas = new ExamCanvas(this, 0);
            examCanvas.start(QuestionSelector.getSequentialOrder(), null);
            if (type == 1) {
                examCanvas.fillCorrectAnswers(lastPosition);
            } else {
                examCanvas.fillCorrectAnswers(0);
            }
            display.setCurrent(examCanvas);
            examCanvas.startTimer();
        }
    }
}
