/*
 * Builds every menu and screen of the game on request by flow name, rewrites menu commands in
 * resolveCommand before handing them to the base App, and keeps the settings menu and publish menu
 * in step with stored settings. initialize must run first: it creates the game screen and soft
 * menu and loads the link file that the cash-games menu and the GO_WAP command read. createScreen
 * stores the score and account screens in fields that prepareScreen later fills, so a flow's
 * screen must be created before it is prepared. onScreenEnter copies stored settings into the
 * settings items, and onScreenLeave writes them back.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class PokerSolitaire extends App {
    /**
     * Stays null until initialize runs; the UNDO command and prepareScreen both dereference it.
     */
    private GameScreen game = null;
    private SoftMenu softMenu;
    // Set when the "can't go to WAP" dialog was opened from the in-game soft menu,
    // so leaving the exit dialog returns to the game.
    private boolean cannotGoWap = false;
    /**
     * Empty until initialize loads it, so before that every lookup returns null.
     */
    private PropertyFile linksFile = new PropertyFile();
    /**
     * Assigned only when the settings menu is built, and only on devices with sound; every later
     * use repeats the same hasSound check, so a null item is never touched.
     */
    private CycleItem soundItem;
    private CycleItem vibrationItem;
    private CycleItem scoringItem;
    private LogItem logItem;
    private ValueItem nickItem;
    private ValueItem passwordItem;
    /**
     * The TextBox maximum sizes cap the nick at 12 characters and the password at 8; the lower
     * bounds given in the menu hints are not checked here.
     */
    public TextBox nickBox = new TextBox("Nick: ", "", 12, TextField.NON_PREDICTIVE);
    public TextBox passwordBox = new TextBox("Password: ", "", 8, TextField.PASSWORD | TextField.NON_PREDICTIVE);
    private Menu publishMenu;
    private Account protocolScreen;
    private ScoresScreen highScoresScreen;

    /**
     * A failure to load resources is only logged; construction still completes.
     */
    public PokerSolitaire() {
        try {
            new Resources(this);
        } catch (IOException exc) {
            LogScreen.log(exc.toString());
        }
    }

    /**
     * The static Menu setters configure shared layout and fonts, so they must run before the Menu
     * is constructed. The first argument of each addItem is the flow that the item leads to.
     */
    private static Menu buildWelcomeMenu() {
        Menu.setTop(Resources.menuTop);
        Menu.setShiftY(Resources.menuShiftY);
        Menu.setMenuFont(App.getFont("menuFont"));
        Menu.setTextFont(App.getFont("whiteFont"));
        Menu.setTitleY(Resources.menuTitleY);
        Menu.setDescriptionY(Resources.descriptionY);
        Menu.setCover(Resources.getCoverImage());
        Menu menu = new Menu(null, "WELCOME", App.getScreenWidth(), App.getScreenHeight());
        menu.addItem("StartGame", "Start Game", "Start poker solitaire.");
        menu.addItem("GetRealGame", "Cash Games - {200 Bonus!", "Try out Jackpot Hall real money games.");
        menu.addItem("STATE_REGISTRATION", "Publish scores", "Publish on the web.");
        menu.addItem("STATE_SETTINGS_MENU", "Settings", "Change your current game settings.");
        menu.addItem("GameRules", "Game Rules", "View game rules and information.");
        menu.addItem("About", "About Us", "View our copyright notice and contact information.");
        menu.addItem("ON_EXIT_DIALOG", "Exit", "Exit the game");
        return menu;
    }

    /**
     * Entries from the link file come first, then More Info and Back.
     */
    private Menu buildCashGamesMenu() {
        Menu menu = new Menu("MainMenu", "CASH GAMES", App.getScreenWidth(), App.getScreenHeight());
        addDynamicMenuItems(menu);
        menu.addItem("MoreInfo", "More Info", "View more information about Jackpot Hall real money games.");
        menu.addItem("MainMenu", "Back", "Go back to the previous screen.");
        return menu;
    }

    /**
     * In ONLYDIALOG mode the item opens the download message instead of a link. In ONLYWAP mode
     * the link comes from the link file, falling back to defaultLink when that key is missing. Any
     * other mode uses defaultLink directly.
     */
    private void addRealGameItem(Menu menu, String title, String defaultLink, String hint) {
        if ("ONLYDIALOG".equals(App.wapMode)) {
            menu.addItem("CantDownloadPoker", title, hint);
            return;
        }
        String linkToWap = null;
        if ("ONLYWAP".equals(App.wapMode)) {
            linkToWap = this.linksFile.getString("Cecure-LinkToWap");
        }
        if (linkToWap == null) {
            linkToWap = defaultLink;
        }
        menu.addLinkItem("GetRealGame", title, linkToWap, hint);
    }

    /**
     * A value with three '|'-separated parts gives the title, default link and hint. A missing key
     * or any other part count yields null.
     */
    private String[] getDynamicMenuItem(int i) {
        String s = this.linksFile.getString("Cecure-DynamicMenu" + i);
        String[] desc = null;
        if (s != null) {
            desc = App.split(s, '|');
            if (desc == null || desc.length != 3) {
                desc = null;
            }
        }
        return desc;
    }

    private void addDynamicMenuItems(Menu menu) {
        String[] desc;
        // The loop stops at the first missing or malformed index, so with entries 0, 1 and 3 only
        // 0 and 1 are shown.
        for (int i = 0; (desc = this.getDynamicMenuItem(i)) != null; i++) {
            this.addRealGameItem(menu, desc[0], desc[1], desc[2]);
        }
    }

    private Menu buildSettingsMenu() {
        Menu menu = new Menu("MainMenu", "SETTINGS", App.getScreenWidth(), App.getScreenHeight());
        if (App.hasSound()) {
            this.soundItem = menu.addCycleItem("STATE_SETTINGS_MENU", "Sound", "Switch the sound on or off.", new String[] { "<ON>", "<OFF>" }, false);
        }

        if (App.hasVibration()) {
            this.vibrationItem = menu.addCycleItem("STATE_SETTINGS_MENU", "Vibration", "Switch the vibration on or off.", new String[] { "<ON>", "<OFF>" }, true);
        }

        this.scoringItem = menu.addCycleItem("STATE_SETTINGS_MENU", "Scoring", "Select a scoring system: American or European.", new String[] { "<EURO>", "<USA>" }, false);
        menu.addItem("MainMenu", "Back", "Go back to the previous screen.");
        // The log item is added unconditionally; onScreenEnter then shows and enables it only in
        // debug mode.
        this.logItem = menu.addItem("Error", "See Log", "It is test menu item. To see log information.");
        return menu;
    }

    private Scene buildPublishMenu() {
        this.publishMenu = new Menu("MainMenu", "PUBLISH SCORES", App.getScreenWidth(), App.getScreenHeight());
        this.nickBox.setTitle("Please enter nick name");
        this.nickBox.addCommand(new Command("Ok", Command.OK, 0));
        this.nickBox.addCommand(new Command("Cancel", Command.CANCEL, 0));
        this.passwordBox.setTitle("Please enter password");
        this.passwordBox.addCommand(new Command("Ok", Command.OK, 0));
        this.passwordBox.addCommand(new Command("Cancel", Command.CANCEL, 0));
        this.addPublishItems();
        return this.publishMenu;
    }

    /**
     * Clearing and re-adding lets the Publish item appear only while the best score for the
     * current scoring system is above zero.
     */
    private void addPublishItems() {
        this.publishMenu.clear();
        this.nickItem = this.publishMenu.addTextItem("STATE_REGISTRATION", "Nick Name", "Enter nick name 3-12 symbols.", this.nickBox);
        this.passwordItem = this.publishMenu.addTextItem("STATE_REGISTRATION", "Password", "Enter password 6-8 symbols.", this.passwordBox);
        if (getBestScore() > 0) {
            this.publishMenu.addItem("RegistrationProtocol", "Publish", "Publish you best scores.");
        }

        this.publishMenu.addItem("STATE_HIGH_SCORES", "Best Scores", "View your top 5 game scores.");
        this.publishMenu.addItem("MainMenu", "Back", "Go back to the previous screen.");
    }

    /**
     * After storing both boxes, refreshUserFields reloads the stored values into the boxes and the
     * menu items.
     */
    public final void saveUserCredentials() {
        App.setStringSetting("userName", this.nickBox.getString());
        App.setStringSetting("userPassword", this.passwordBox.getString());
        refreshUserFields();
    }

    public final String resolveCommand(String activeFlow, String commandName) {
        String targetFlowName;
        if (commandName.equals("STATE_HIGH_SCORES")) {
            // A static flag records whether the score screen was opened from the soft menu.
            ScoresScreen.fromSoftMenu = "STATE_SOFT_MENU".equals(activeFlow);
            targetFlowName = commandName;
        } else if (commandName.equals("RegistrationProtocol")) {
            Account.fromSoftMenu = "STATE_SOFT_MENU".equals(activeFlow);
            targetFlowName = commandName;
        } else if (commandName.equals("UNDO")) {
            // Undo reclaims a card only when one was placed; either way control returns to the
            // game.
            if (this.game.cardPlaced) {
                this.game.reclaimCard();
            }
            targetFlowName = "ReturnGame";
        } else if (commandName.equals("GO_WAP")) {
            // When a link may be opened and openUrl returns true, the app exits; when it returns
            // false, the current flow stays. In ONLYDIALOG mode a message is shown instead.
            if (!"ONLYDIALOG".equals(App.wapMode)) {
                String sURL = this.linksFile.getString("Cecure-LinkToWap");
                // Opening the link may require the application to exit
                if (App.openUrl(sURL)) {
                    targetFlowName = "APP_EXIT";
                } else {
                    targetFlowName = activeFlow;
                }
            } else {
                if (activeFlow.equals("STATE_SOFT_MENU")) {
                    // Remembering that the request came from the soft menu lets the later
                    // exit-dialog command return to the game.
                    this.cannotGoWap = true;
                }
                targetFlowName = "CANT_GO_WAP";
            }
        } else if (commandName.equals("ON_EXIT_DIALOG") && this.cannotGoWap) {
            this.cannotGoWap = false;
            targetFlowName = "ReturnGame";
        } else {
            targetFlowName = commandName;
        }
        return super.resolveCommand(activeFlow, targetFlowName);
    }

    public final void prepareScreen(String flowName) {
        if (flowName.equals("RegistrationProtocol")) {
            String propertyKey;
            // A usaScoring setting of 1 selects the American keys and table; any other value
            // selects European.
            if (App.getIntSetting("usaScoring") == 1) {
                propertyKey = "maxUsa";
                this.protocolScreen.tableName = "psa";
            } else {
                propertyKey = "maxEuro";
                this.protocolScreen.tableName = "pse";
            }
            this.protocolScreen.maxKey = propertyKey;
            // maxKey names the setting that maxScore was read from.
            this.protocolScreen.maxScore = App.getIntSetting(propertyKey);
            this.protocolScreen.bestScore = getBestScore();
        } else if (flowName.equals("STATE_HIGH_SCORES")) {
            this.highScoresScreen.scoreData = "See jackpothall.example website for rankings.";
            if (App.getIntSetting("usaScoring") == 1) {
                this.highScoresScreen.scoreCode = "usaScoring";
                this.highScoresScreen.title = "AMERICAN";
            } else {
                this.highScoresScreen.scoreCode = "euroScoring";
                this.highScoresScreen.title = "EUROPEAN";
            }
        } else if (flowName.equals("StartGame")) {
            this.game.startGame();
        } else if ("STATE_SOFT_MENU".equals(flowName)) {
            // The soft menu is rebuilt on every open. During play it offers STAY and an UNDO
            // toggle enabled only after a card was placed; after game over it offers NEW HAND
            // instead.
            this.softMenu.clear();
            if (!Resources.gameOver) {
                this.softMenu.addItem("ReturnGame", "STAY");
                this.softMenu.addToggleItem("UNDO", "UNDO", this.game.cardPlaced);
            } else {
                this.softMenu.addItem("StartGame", "NEW HAND");
            }

            this.softMenu.addItem("STATE_HIGH_SCORES", "B.SCORES");
            this.softMenu.addItem("GO_WAP", "CASH GAMES");
            this.softMenu.addItem("GO_WAP", "{10 FREE");
            this.softMenu.addItem("RegistrationProtocol", "MAIN MENU");
        }
    }

    public final void onScreenEnter(String backFlow) {
        // The hasSound and hasVibration guards match those in buildSettingsMenu, so items that
        // were never created are skipped.
        if (backFlow.equals("STATE_SETTINGS_MENU")) {
            if (App.hasSound()) {
                this.soundItem.value = App.getIntSetting("sound");
            }

            if (App.hasVibration()) {
                this.vibrationItem.value = App.getIntSetting("vibra");
            }

            this.scoringItem.value = App.getIntSetting("usaScoring");
            this.logItem.visible = App.isDebug();
            this.logItem.enabled = App.isDebug();
        } else if (backFlow.equals("STATE_REGISTRATION")) {
            // The publish menu is rebuilt on entry so that the Publish item reflects the current
            // best score.
            this.addPublishItems();
            this.refreshUserFields();
        }

    }

    /**
     * The box keeps the full nick. A nick longer than 8 characters is shown as its first five plus
     * "...", so "abcdefghijkl" becomes "abcde...". A non-empty password is shown only as "***".
     */
    private void refreshUserFields() {
        String nick = App.getStringSetting("userName");
        this.nickBox.setString(nick);
        if (nick.length() > 8) {
            nick = nick.substring(0, 5) + "...";
        }

        this.nickItem.value = nick;
        String password = App.getStringSetting("userPassword");
        this.passwordBox.setString(password);
        this.passwordItem.value = password.length() == 0 ? "" : "***";
    }

    /**
     * Pairs with onScreenEnter: the cycle values chosen in the settings menu are saved only when
     * that menu is left.
     */
    public final void onScreenLeave(String frontFlow) {
        if (frontFlow.equals("STATE_SETTINGS_MENU")) {
            if (App.hasSound()) {
                App.setIntSetting("sound", this.soundItem.value);
            }

            if (App.hasVibration()) {
                App.setIntSetting("vibra", this.vibrationItem.value);
            }

            App.setIntSetting("usaScoring", this.scoringItem.value);
        }

    }

    public final void initialize() {
        this.game = new GameScreen();
        // Three splash pages are registered in order, with durations 1500, 1500 and 2500.
        App.addSplash(new Page("cecureSplash", 1500));
        App.addSplash(new Page("brandSplash", 1500));
        this.addSoundSplash("signupBonusSplash", "splashSoundPKS.mid", 2500);
        App.setStartScreen("ScoringMenu");
        this.linksFile.load("/links.txt");
        this.softMenu = new SoftMenu("ReturnGame", Resources.softMenuWidth, 0);
    }

    public final Scene createScreen(String flowName) {
        int w = App.getScreenWidth();
        int h = App.getScreenHeight();
        // Message boxes take three quarters of the screen height; with h = 320 that is 320 - 80 =
        // 240.
        int messageHeight = h - h / 4;
        if (flowName.equals("MainMenu")) {
            return buildWelcomeMenu();
        }
        if (flowName.equals("STATE_SOFT_MENU")) {
            return this.softMenu;
        }
        if (flowName.equals("ScoringMenu")) {
            return new ScoringScreen();
        }
        if (flowName.equals("STATE_SETTINGS_MENU")) {
            return this.buildSettingsMenu();
        }
        if (flowName.equals("STATE_REGISTRATION")) {
            return this.buildPublishMenu();
        }
        if (flowName.equals("STATE_HIGH_SCORES")) {
            // The score screen is five sixths of the screen wide and twice the layout's
            // message-box height tall. It is stored so that prepareScreen can fill its text and
            // title.
            this.highScoresScreen = new ScoresScreen("STATE_REGISTRATION", "ReturnGame", w * 5 / 6, App.getLayoutValue("msgBoxHeight") * 2);
            this.highScoresScreen.setScoreFont("blackFont");
            return this.highScoresScreen;
        }
        if (flowName.equals("GetRealGame")) {
            return this.buildCashGamesMenu();
        }
        if (flowName.equals("RegistrationProtocol")) {
            // A new Account is stored on every creation; prepareScreen fills its table, keys and
            // scores.
            this.protocolScreen = new Account();
            return this.protocolScreen;
        }
        if (flowName.equals("About")) {
            return new MessageBox("MainMenu", "About Us", w, messageHeight, "/AboutUs.txt", true);
        }
        if (flowName.equals("GameRules")) {
            return new MessageBox("MainMenu", "Game Rules", w, messageHeight, "/Game rules.txt", true);
        }
        if (flowName.equals("MoreInfo")) {
            return new MessageBox("GetRealGame", "More Info", w, messageHeight, "/MoreInfo.txt", true);
        }
        if (flowName.equals("CantDownloadPoker")) {
            return new MessageBox("GetRealGame", "Download Poker", w, messageHeight, "To download online Poker please exit the game and visit wap.jackpothall.example", false);
        }
        if (flowName.equals("CantDownloadBlackJack")) {
            return new MessageBox("GetRealGame", "Download BlackJack", w, messageHeight, "To download online BlackJack please exit the game and visit wap.jackpothall.example", false);
        }
        if (flowName.equals("CantDownloadRoulette")) {
            return new MessageBox("GetRealGame", "Download Roulette", w, messageHeight, "To download online Roulette please exit the game and visit wap.jackpothall.example", false);
        }
        // StartGame and ReturnGame return the same game instance; only StartGame restarts play,
        // through prepareScreen.
        if (flowName.equals("StartGame")) {
            return this.game;
        }
        if (flowName.equals("ReturnGame")) {
            return this.game;
        }
        if (flowName.equals("ON_EXIT_DIALOG")) {
            // In the exit dialog, OK leads to GO_WAP and No exits the app, while the back target
            // is the main menu.
            MessageBox exitDialog = new MessageBox("MainMenu", "Cash Games", w, messageHeight, "/OnExit.txt", true, 1);
            exitDialog.okLabel = "DOWNLOAD";
            exitDialog.okTarget = "GO_WAP";
            exitDialog.noLabel = "EXIT";
            exitDialog.noTarget = "APP_EXIT";
            return exitDialog;
        }
        if (flowName.equals("CANT_GO_WAP")) {
            return new MessageBox("ON_EXIT_DIALOG", "Real money game", w, messageHeight, "To download the real money game please exit the game and visit wap.jackpothall.example", false);
        }
        // Flow names not matched above are left to the base App.
        return super.createScreen(flowName);
    }

    /**
     * Returns the stored top score for the active scoring system, with 0 as the default when none
     * is stored.
     */
    public static int getBestScore() {
        return App.getIntSetting("usaScoring") == 1 ? App.getScore("usaScoring", 0) : App.getScore("euroScoring", 0);
    }
}
