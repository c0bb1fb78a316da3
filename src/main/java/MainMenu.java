/*
 * Runs the front-end screens as a state machine keyed by screenState. paintScreen first loads any
 * missing images, then draws the current screen. onKey works in three passes: up and down keys
 * move that screen's cursor, then a confirm key acts on the selection, then the back key leaves.
 * Actions that leave the menus go through onAction to the Game controller's handleCommand, and
 * releaseImages drops menu art before the game starts. savedState records which screen opened
 * settings or help, so leaving them returns there.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Front-end screens selected by screenState: 1 splash, 2 main menu, 3 sound settings, 4 help, 5
 * in-game menu, 6 score list, 7 info pages, each named by a constant below.
 */
public class MainMenu {
    private final byte splashScreen = 1;
    private final byte mainMenuScreen = 2;
    private final byte settingsScreen = 3;
    private final byte helpScreen = 4;
    private final byte gameMenuScreen = 5;
    private final byte scoresScreen = 6;
    private final byte infoScreen = 7;
    /**
     * Starts on the splash screen. Any key, or 20 splash paints, moves it to the main menu.
     */
    private int screenState = splashScreen;
    /**
     * Shared by the main menu (0 to 6) and the in-game menu (0 to 5). onAction resets it to 0 when
     * switching between them.
     */
    private int cursor;
    private Image mainSelectImage;
    private Image gameSelectImage;
    private Image splashImage;
    private Image setSelectImage;
    private final int screenWidth = Game.WIDTH;
    private final int screenHeight = Game.HEIGHT;
    private final Font font = ImageUtil.font;
    /**
     * Comes from SettingsLoader. While false, up and down on the main menu skip entry 1.
     */
    private boolean canLoad;
    /**
     * Cleared once saving is chosen from the in-game menu, which makes up and down skip entry 1
     * there. It is set again only when the game-menu action reopens that menu.
     */
    private boolean canSave = true;
    /**
     * Pending settings choice: 0 means sound on, 1 means off. Confirm copies it into soundOn, and
     * back restores it from soundOn.
     */
    private int soundToggle;
    private boolean soundOn = true;
    /**
     * False shows the three-entry help chooser. True shows the text pages of the entry chosen by
     * helpPageIndex.
     */
    private boolean helpOpen = false;
    /**
     * 0 selects the story pages, 1 the tutorial pages, 2 the control pages.
     */
    private int helpPageIndex = 0;
    private final String[] menuTexts = {
        "T菜单操作",
        "上/下键：移动光标",
        "左软/确定键：确定",
        "右软键：返回",
        "T游戏操作",
        "4/左键：左移主角",
        "6/右键：右移主角",
        "2/上键：主角跳起",
        "5/确定键：攻击",
        "#键：保存游戏",
        "左软键：调出菜单"
    };
    private final String[] storyLines = {
        "恶魔转世已成定局，",
        "为了避免鬼王符落入",
        "恶魔之手，少年鲁比",
        "手持利刃，只身进入",
        "了恐怖惊悚的禁界，",
        "寻找失落已久的鬼王",
        "符，他必需在恶魔转",
        "世之前拿到所有的鬼",
        "王符，否则世界将永",
        "无宁日。恶魔得知鲁",
        "比在寻找鬼王符时，",
        "派出了重兵把手各个",
        "路口，企图阻止鲁比。"
    };
    private final String[] tutorialLines = {
        "玩家扮演少年鲁比在",
        "遍布妖魔、陷阱的禁",
        "界上展开冒险。玩家",
        "需要小心躲避各种机",
        "关，躲开敌人的攻击",
        "到达关底并得到鬼王",
        "符片，游戏进入下一",
        "关。游戏中玩家有三",
        "次重生的机会，血液",
        "值为零失去一条机会，",
        "掉入屏幕底部失去一",
        "条机会，失去所有三",
        "次机会，游戏失败。"
    };
    /**
     * Page within the open help section. onKey keeps it at 0 or 1, and each page shows eight text
     * lines.
     */
    private int helpSubPage = 0;
    private final int textMargin = 10;
    private int storyPage = 0;
    private Image helpSelectImage;
    private Game controller;
    /**
     * The screen to return to when settings or help is left, either the main menu or the in-game
     * menu.
     */
    private int savedState;
    private Image flagImage;
    /**
     * Filled by loadScores each time the scores screen is opened from the main menu.
     */
    private int[] scores;
    /**
     * Counts splash paints, not time. The splash lasts 20 paintScreen calls.
     */
    private int splashFrames = 0;
    private Image buttonImage;

    /**
     * Loads the splash image and the saved-game flag at once, since the splash is the first screen
     * painted. The other images are left for paintScreen to load.
     */
    public MainMenu(Game game) {
        controller = game;
        splashImage = ImageUtil.loadImage("/images/splash.png");
        loadSettings();
        game.playBgm("start");
    }

    /**
     * Drops the menu images before control passes to the game. paintScreen reloads them through
     * loadImages when a menu is shown again.
     */
    private void releaseImages() {
        mainSelectImage = null;
        gameSelectImage = null;
        setSelectImage = null;
        helpSelectImage = null;
        flagImage = null;
        buttonImage = null;
    }

    /**
     * Each image loads only while its field is null, so calling this on every paint costs only the
     * null checks after the first load.
     */
    private void loadImages() {
        if (mainSelectImage == null) {
            mainSelectImage = ImageUtil.loadImage("/images/mainSelect.png");
        }
        if (gameSelectImage == null) {
            gameSelectImage = ImageUtil.loadImage("/images/gameSelect.png");
        }
        if (setSelectImage == null) {
            setSelectImage = ImageUtil.loadImage("/images/setSelect.png");
        }
        if (helpSelectImage == null) {
            helpSelectImage = ImageUtil.loadImage("/images/helpSelect.png");
        }
        if (flagImage == null) {
            flagImage = ImageUtil.loadImage("/images/flag.png");
        }
        if (buttonImage == null) {
            buttonImage = ImageUtil.loadImage("/images/button.png");
        }
    }

    private void loadSettings() {
        SettingsLoader s = new SettingsLoader();
        canLoad = s.readFlag();
    }

    /**
     * Clears the whole screen first, so callers must draw it before the menu items. The flag is
     * right-aligned to x and sits 2 px above the selected row: with y 49, spacing 15 and index 3,
     * its top is 49 + 45 - 2 = 92.
     */
    private void drawFlag(Graphics g, int x, int y, int spacing, int itemCount, int selectedIndex) {
        // The clear happens here, so each menu must call drawFlag before drawing its rows, or the
        // rows would be wiped.
        clearScreen(g);
        int topOffset = y + selectedIndex * spacing - 2;
        g.drawImage(flagImage, x - flagImage.getWidth(), topOffset, Graphics.TOP | Graphics.LEFT);
    }

    public final void clearScreen(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }

    /**
     * The 10 px shift cancels the +10 that paintScreen adds to the centred x, so the rows end up
     * at the centred position. Row i is cut from the strip image at source y i*12, 12 px tall.
     */
    private void drawMainMenu(Graphics g, int posX, int posY) {
        int cropOffset = 10;
        posX -= cropOffset;
        int itemSpacing = 15;
        int itemCount = 7;
        drawFlag(g, 40, posY, itemSpacing, itemCount, cursor);

        for (int i = 0; i < itemCount; i++) {
            ImageUtil.drawFrame(g, mainSelectImage, posX, posY + i * itemSpacing, 0, i * 12, mainSelectImage.getWidth(), 12);
        }

        drawButtons(g, 0);
    }

    /**
     * Same layout as the main menu, but with six rows cut from the game-menu strip.
     */
    private void drawGameMenu(Graphics g, int posX, int posY) {
        int cropOffset = 10;
        posX -= cropOffset;
        int itemSpacing = 15;
        int itemCount = 6;
        drawFlag(g, 40, posY, itemSpacing, itemCount, cursor);

        for (int i = 0; i < itemCount; i++) {
            ImageUtil.drawFrame(g, gameSelectImage, posX, posY + i * itemSpacing, 0, i * 12, gameSelectImage.getWidth(), 12);
        }

        drawButtons(g, 0);
    }

    /**
     * Two rows 25 px apart. The flag follows soundToggle, the pending choice, rather than the
     * saved soundOn.
     */
    private void drawSetMenu(Graphics g, int posX, int posY) {
        int cropOffset = 10;
        posX -= cropOffset;
        int itemSpacing = 25;
        int itemCount = 2;
        drawFlag(g, 40, posY, itemSpacing, itemCount, soundToggle);

        for (int i = 0; i < itemCount; i++) {
            ImageUtil.drawFrame(g, setSelectImage, posX, posY + i * itemSpacing, 0, i * 12, setSelectImage.getWidth(), 12);
        }

        drawButtons(g, 2);
    }

    /**
     * While the chooser is shown, its position is centred and then raised 10 px. Its x gets +10,
     * which drawHelpSelect takes back off.
     */
    private void drawHelp(Graphics g) {
        if (!helpOpen) {
            int offsetX = 10;
            int offsetY = 10;
            int xPos = (screenWidth - helpSelectImage.getWidth()) / 2 + offsetX;
            int yPos = (screenHeight - helpSelectImage.getHeight()) / 2 - offsetY;
            drawHelpSelect(g, xPos, yPos);
        } else {
            // Each page method clears the screen again, so this fill only matters for an index
            // with no matching case.
            g.setColor(0x000000);
            g.fillRect(0, 0, screenWidth, screenHeight);

            switch (helpPageIndex) {
                case 0:
                    drawStory(g);
                    break;
                case 1:
                    drawTutorial(g);
                    break;
                case 2:
                    drawControls(g);
                    break;
            }
        }
    }

    /**
     * Three 20 px rows. The flag follows helpPageIndex, so moving in the chooser and opening a
     * page use the same index.
     */
    private void drawHelpSelect(Graphics g, int posX, int posY) {
        int cropOffset = 10;
        posX -= cropOffset;
        int itemSpacing = 20;
        int itemCount = 3;
        drawFlag(g, 40, posY, itemSpacing, itemCount, helpPageIndex);

        for (int i = 0; i < itemCount; i++) {
            ImageUtil.drawFrame(g, helpSelectImage, posX, posY + i * itemSpacing, 0, i * 12, helpSelectImage.getWidth(), 12);
        }

        drawButtons(g, 2);
    }

    private void drawStory(Graphics g) {
        clearScreen(g);
        switch (helpSubPage) {
            case 0:
                ImageUtil.drawTextLines(g, storyLines, 0, 8, textMargin, font);
                break;
            case 1:
                ImageUtil.drawTextLines(g, storyLines, 8, 16, textMargin, font);
                break;
            case 2:
                ImageUtil.drawTextLines(g, storyLines, 16, 24, textMargin, font);
                break;
        }
        drawButtons(g, 1);
        drawPageArrows(g, helpSubPage + 1, 2);
    }

    /**
     * Same paging as drawStory over the tutorial lines: eight lines per page, two pages.
     */
    private void drawTutorial(Graphics g) {
        clearScreen(g);
        switch (helpSubPage) {
            case 0:
                ImageUtil.drawTextLines(g, tutorialLines, 0, 8, textMargin, font);
                break;
            case 1:
                ImageUtil.drawTextLines(g, tutorialLines, 8, 16, textMargin, font);
                break;
        }
        drawButtons(g, 1);
        drawPageArrows(g, helpSubPage + 1, 2);
    }

    /**
     * Same paging over menuTexts, which feeds the control pages.
     */
    private void drawControls(Graphics g) {
        clearScreen(g);
        switch (helpSubPage) {
            case 0:
                ImageUtil.drawTextLines(g, menuTexts, 0, 8, textMargin, font);
                break;
            case 1:
                ImageUtil.drawTextLines(g, menuTexts, 8, 16, textMargin, font);
                break;
        }
        drawButtons(g, 1);
        drawPageArrows(g, helpSubPage + 1, 2);
    }

    /**
     * Re-reads the stored scores on each visit, so the list reflects the latest saved results.
     */
    private void loadScores() {
        ScoreLoader l = new ScoreLoader();
        scores = l.readScores();
    }

    /**
     * Each rank label is left-aligned at the margin, and each score is right-aligned to the same
     * margin by subtracting its width. For example, with margin 10 and a score 18 px wide, the
     * score starts at screenWidth − 28.
     */
    private final void drawScores(Graphics g, int margin, int topY, int headerHeight) {
        clearScreen(g);
        g.setColor(0xFF0000);
        // Five rows share the height between the top and bottom margins. With topY 24 that is (204
        // - 48) / 5 = 31 px each, after integer division.
        int rowHeight = (screenHeight - 2 * topY) / 5;
        g.setFont(font);

        // The number of rows follows scores.length, while the row height assumes five rows.
        for (int i = 0; i < scores.length; i++) {
            int rowY = topY + i * rowHeight;
            int numWidth = font.stringWidth(Integer.toString(scores[i]));
            g.drawString(new StringBuffer().append(i + 1).append(".").toString(), margin, rowY, Graphics.TOP | Graphics.LEFT);
            g.drawString(Integer.toString(scores[i]), screenWidth - margin - numWidth, rowY, Graphics.TOP | Graphics.LEFT);
        }

        drawButtons(g, 1);
    }

    public void paintScreen(Graphics g) {
        // Runs on every paint, so images dropped by releaseImages come back as soon as a menu is
        // painted.
        loadImages();
        switch (screenState) {
            case splashScreen: {
                // Reloads the splash image when it is missing, since both the key handler and the
                // timeout set it to null.
                if (splashImage == null) {
                    splashImage = ImageUtil.loadImage("/images/splash.png");
                }
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, screenWidth, screenHeight);
                int splashX = (screenWidth - splashImage.getWidth()) / 2;
                int splashY = (screenHeight - splashImage.getHeight()) / 2;
                g.drawImage(splashImage, splashX, splashY, Graphics.TOP | Graphics.LEFT);
                splashFrames++;
                // After the twentieth paint the splash image is released and the main menu takes
                // over.
                if (splashFrames >= 20) {
                    splashImage = null;
                    screenState = mainMenuScreen;
                    splashFrames = 0;
                }
                break;
            }
            case mainMenuScreen: {
                int offsetX = 10;
                int marginTop = 15;
                // Seven items 15 px apart make 105 px, so menuY = (204 - 105) / 2 = 49.
                int menuHeight = 7 * marginTop;
                // +10 centres the rows after drawMainMenu shifts them back by 10.
                int menuX = (screenWidth - mainSelectImage.getWidth()) / 2 + offsetX;
                int menuY = (screenHeight - menuHeight) / 2;
                drawMainMenu(g, menuX, menuY);
                break;
            }
            case settingsScreen: {
                int setOffsetY = 15;
                // Same +10 that drawSetMenu removes. The y is centred on the whole strip image,
                // then raised 15 px.
                int setX = (screenWidth - setSelectImage.getWidth()) / 2 + 10;
                int setY = (screenHeight - setSelectImage.getHeight()) / 2 - setOffsetY;
                drawSetMenu(g, setX, setY);
                break;
            }
            case helpScreen:
                drawHelp(g);
                break;
            case gameMenuScreen: {
                int baseX = 10;
                int itemSpacing = 15;
                // Six items make 90 px, so gamesY = (204 - 90) / 2 = 57.
                int itemsHeight = 6 * itemSpacing;
                int gamesX = (screenWidth - gameSelectImage.getWidth()) / 2 + baseX;
                int gamesY = (screenHeight - itemsHeight) / 2;
                drawGameMenu(g, gamesX, gamesY);
                break;
            }
            case scoresScreen: {
                int margin = 10;
                // topY = 10 + (204 - 176) / 2 = 24.
                drawScores(g, margin, margin + (screenHeight - screenWidth) / 2, 20);
                break;
            }
            // The info screen shows two fixed pages of ImageUtil.infoLines, selected by storyPage.
            case infoScreen:
                drawStoryPage(g);
                break;
        }
    }

    private void drawStoryPage(Graphics g) {
        clearScreen(g);
        String[] infoLines = ImageUtil.infoLines;
        switch (storyPage) {
            case 0:
                ImageUtil.drawTextLines(g, infoLines, 0, 8, textMargin, font);
                break;
            case 1:
                ImageUtil.drawTextLines(g, infoLines, 8, 16, textMargin, font);
                break;
        }
        drawButtons(g, 1);
    }

    public void onKey(int keyCode) {
        // On the splash, any key skips it and returns at once, so that key does nothing else.
        if (screenState == splashScreen) {
            splashImage = null;
            screenState = mainMenuScreen;
            return;
        }
        switch (screenState) {
            case mainMenuScreen:
                switch (keyCode) {
                    case Canvas.UP:
                        if (cursor == 2 && !canLoad) {
                            cursor = 0;
                        } else {
                            // Adding 6 mod 7 steps up with wrap: from 0 the cursor goes to 6.
                            cursor = (cursor + 6) % 7;
                        }
                        break;
                    case Canvas.DOWN:
                        if (cursor == 0 && !canLoad) {
                            cursor = 2;
                        } else {
                            // Steps down with wrap: from 6 the cursor goes to 0. When canLoad is
                            // false, 0 jumps straight to 2.
                            cursor = (cursor + 1) % 7;
                        }
                        break;
                }
                break;
            case settingsScreen:
                switch (keyCode) {
                    case Canvas.UP:
                        // With two entries, up and down both flip between 0 and 1.
                        soundToggle = (soundToggle + 1) % 2;
                        break;
                    case Canvas.DOWN:
                        soundToggle = (soundToggle + 1) % 2;
                        break;
                }
                break;
            case helpScreen:
                if (!helpOpen) {
                    switch (keyCode) {
                        case Canvas.UP:
                            // Adding 2 mod 3 steps up with wrap: from 0 to 2. Down goes 2 to 0.
                            helpPageIndex = (helpPageIndex + 2) % 3;
                            break;
                        case Canvas.DOWN:
                            helpPageIndex = (helpPageIndex + 1) % 3;
                            break;
                    }
                } else {
                    // All three help sections page the same way, between sub-pages 0 and 1.
                    switch (helpPageIndex) {
                        case 0:
                        case 1:
                        case 2:
                            switch (keyCode) {
                                case Canvas.UP:
                                    if (helpSubPage > 0) {
                                        helpSubPage--;
                                    }
                                    break;
                                case Canvas.DOWN:
                                    if (helpSubPage < 1) {
                                        helpSubPage++;
                                    }
                                    break;
                            }
                            break;
                    }
                }
                break;
            case gameMenuScreen:
                switch (keyCode) {
                    case Canvas.UP:
                        if (!canSave && cursor == 2) {
                            cursor = 0;
                        } else {
                            // Adding 5 mod 6 steps up with wrap: from 0 the cursor goes to 5. When
                            // canSave is false, 2 goes to 0, skipping the save entry.
                            cursor = (cursor + 5) % 6;
                        }
                        break;
                    case Canvas.DOWN:
                        // Down normally moves one step. From 0 with saving disabled it jumps to 2,
                        // skipping the save entry.
                        if (canSave || cursor != 0) {
                            cursor = (cursor + 1) % 6;
                        } else {
                            cursor = 2;
                        }
                        break;
                }
                break;
        }
        // 21 is the left soft key (confirm), 22 the right soft key (back)
        if (Canvas.FIRE == keyCode || keyCode == 21) {
            switch (screenState) {
                case mainMenuScreen:
                    // Entries 0, 1 and 6 go to onAction. Entries 2 and 3 record this screen in
                    // savedState before opening settings or help. Entry 4 reloads the scores, and
                    // entry 5 starts the info pages at page 0.
                    switch (cursor) {
                        case 0:
                            onAction("新游戏");
                            break;
                        case 1:
                            onAction("载入进度");
                            break;
                        case 2:
                            savedState = screenState;
                            screenState = settingsScreen;
                            break;
                        case 3:
                            savedState = screenState;
                            screenState = helpScreen;
                            break;
                        case 4:
                            loadScores();
                            screenState = scoresScreen;
                            break;
                        case 5:
                            storyPage = 0;
                            screenState = infoScreen;
                            break;
                        case 6:
                            onAction("退出游戏");
                            break;
                    }
                    break;
                case settingsScreen:
                    // Confirm commits the toggle, returns to the screen that opened settings, and
                    // calls controller.onResume. Leaving with the back key skips that call.
                    if (soundToggle == 0) {
                        soundOn = true;
                    } else {
                        soundOn = false;
                    }
                    screenState = savedState;
                    controller.onResume();
                    break;
                case helpScreen:
                    // Confirm opens the chosen section at its first page. While a page is open,
                    // confirm does nothing.
                    if (!helpOpen) {
                        helpSubPage = 0;
                        helpOpen = true;
                    }
                    break;
                case gameMenuScreen:
                    switch (cursor) {
                        case 0:
                            onAction("继续游戏");
                            break;
                        case 1:
                            // Saving disables the save entry and moves the cursor to 0 before the
                            // save command runs, so the entry cannot be chosen twice in a row.
                            canSave = false;
                            cursor = 0;
                            onAction("保存进度");
                            break;
                        case 2:
                            savedState = screenState;
                            screenState = settingsScreen;
                            break;
                        case 3:
                            savedState = screenState;
                            screenState = helpScreen;
                            break;
                        case 4:
                            onAction("主菜单");
                            break;
                        case 5:
                            onAction("退出游戏");
                            break;
                    }
                    break;
            }
        }
        // The back key handles only settings, help, scores and info. On the main menu and the
        // in-game menu it has no effect here.
        if (keyCode == 22) {
            switch (screenState) {
                case settingsScreen:
                    // Back discards the pending toggle by rebuilding it from the committed
                    // soundOn.
                    if (soundOn) {
                        soundToggle = 0;
                    } else {
                        soundToggle = 1;
                    }
                    screenState = savedState;
                    break;
                case helpScreen:
                    // The first back closes an open page and returns to the chooser. A second back
                    // resets the chooser to its first entry and returns to the screen that opened
                    // help.
                    if (helpOpen) {
                        helpOpen = false;
                    } else {
                        helpPageIndex = 0;
                        screenState = savedState;
                    }
                    break;
                // Scores and info are reached only from the main menu, so back goes there directly
                // instead of to savedState.
                case scoresScreen:
                    screenState = mainMenuScreen;
                    break;
                case infoScreen:
                    screenState = mainMenuScreen;
                    break;
            }
        }
    }

    public void onAction(String actionName) {
        // New game and continue release the menu images first, because the game takes over the
        // screen. Save, load and quit forward their command while the images are kept.
        if (actionName.equals("新游戏")) {
            releaseImages();
            controller.handleCommand("新游戏");
        } else if (actionName.equals("继续游戏")) {
            releaseImages();
            controller.handleCommand("继续游戏");
        } else if (actionName.equals("主菜单")) {
            // Reloads canLoad so the main menu reflects the current stored flag.
            loadSettings();
            cursor = 0;
            screenState = mainMenuScreen;
        } else if (actionName.equals("游戏菜单")) {
            // Reopening the in-game menu makes saving selectable again and puts the cursor on the
            // first entry.
            canSave = true;
            cursor = 0;
            screenState = gameMenuScreen;
        } else if (actionName.equals("保存进度")) {
            controller.handleCommand("保存进度");
        } else if (actionName.equals("载入进度")) {
            controller.handleCommand("载入进度");
        } else if (actionName.equals("退出游戏")) {
            controller.handleCommand("退出游戏");
        }
    }

    /**
     * Returns the committed setting. A toggle moved but not yet confirmed does not count.
     */
    public final boolean isSoundOn() {
        return soundOn;
    }

    /**
     * Mode 0 draws only the left soft-key icon, 1 only the right, 2 both. Each icon is 13x14 at y
     * 190, reaching the 204 px bottom edge.
     */
    private final void drawButtons(Graphics g, int mode) {
        // The button strip holds 13 px icons side by side: left soft key at source x 0, right at
        // 13, down arrow at 26, up arrow at 39.
        int btnWidth = 13;

        switch (mode) {
            case 0:
                ImageUtil.drawFrame(g, buttonImage, 5, 190, 0, 0, btnWidth, 14);
                break;
            case 1:
                ImageUtil.drawFrame(g, buttonImage, 156, 190, 13, 0, btnWidth, 14);
                break;
            case 2:
                ImageUtil.drawFrame(g, buttonImage, 5, 190, 0, 0, btnWidth, 14);
                ImageUtil.drawFrame(g, buttonImage, 156, 190, 13, 0, btnWidth, 14);
                break;
        }
    }

    /**
     * Both arrows share x 88. With two pages only one is drawn at a time: up on page 2, down on
     * page 1.
     */
    private final void drawPageArrows(Graphics g, int currentPage, int totalPages) {
        int screenCenterX = 88;
        int rowY = 190;
        int btnWidth = 13;
        int btnHeight = 14;
        int upSrcX = 39;
        int downSrcX = 26;

        // currentPage starts at 1, so the up arrow appears on every page after the first and the
        // down arrow on every page before the last.
        if (currentPage > 1) {
            ImageUtil.drawFrame(g, buttonImage, screenCenterX, rowY, upSrcX, 0, btnWidth, btnHeight);
        }

        if (currentPage < totalPages) {
            ImageUtil.drawFrame(g, buttonImage, screenCenterX, rowY, downSrcX, 0, btnWidth, btnHeight);
        }

    }
}
