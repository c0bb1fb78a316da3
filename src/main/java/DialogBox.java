/*
 * Shows one message box whose pages depend on a type code and the current game level. setType must
 * run first: it picks the page table and rewinds to the first page. draw paints the current page,
 * and advance steps through the pages; it returns false after the last one and then runs the
 * follow-up action for types 4 and 5. Lines carrying a two-character "D" tag are drawn without the
 * tag, and on type 2 pages that tag decides which side the avatar appears on.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DialogBox {


    /**
     * Type code set by setType. Only type 2 draws an avatar, and only types 4 and 5 act when the
     * last page is passed.
     */
    private byte type;
    private byte lineIndex;
    /**
     * Pages of up to three lines each; lineIndex selects the page that is drawn.
     */
    private String[][] lines;
    private Font font = ImageUtil.font;
    private Game game;
    private Image avatarImage;

    public DialogBox(Game game) {
        this.game = game;

        if (avatarImage == null) {
            avatarImage = ImageUtil.loadImage("/images/avatar.png");
        }
    }

    public final void setType(byte type) {
        this.type = type;
        switch (this.type) {
            case 1:
                lines = new String[][]{{"保存游戏成功", "按任意键返回"}};
                break;

            case 2:
                // For a level with no case here, lines keeps whatever table the previous setType
                // call left.
                switch (game.level) {
                    case 1:
                        lines = new String[][]{
                                {"D2神界使者：鲁比", "恶魔就要转世，", "你的任务就是在"},
                                {"D2恶魔转世之前，", "找到所有的鬼", "王符。"},
                                {"D1鲁比：为什么不", "直接派我去干掉", "恶魔呢？"},
                                {"D2神界使者：恶魔", "的转世是没法避", "免的，你要做抢"},
                                {"D2先找到鬼王符，", "避免它们落入恶", "魔之手。"},
                                {"D1鲁比：世界这么", "大，我到哪里找", "鬼王符呢？"},
                                {"D2神界使者：鬼王", "符就藏在绝迹的", "禁界，去吧，我"},
                                {"D2的召唤将时时跟", "随你。"},
                        };
                        break;
                    case 2:
                        lines = new String[][]{
                                {"D2神界使者：恶魔", "已经知道你在寻"},
                                {"D2找鬼王符，你要", "更加小心些。"},
                                {"D1鲁比：哼，他知", "道了又能怎么样？"},
                                {"D2神界使者：恶魔", "派出重兵拦截，", "整个神界都在为"},
                                {"D2你祈祷，世界的", "命运就掌握在你", "的手中。"},
                        };
                        break;
                    case 3:
                        lines = new String[][]{
                                {"D2神界使者：时间", "快要来不及了，", "恶魔即将转世，"},
                                {"D2一旦恶魔得到鬼", "王符，世界就会", "大乱。"},
                                {"D1鲁比：我不是已", "经拿到两个鬼王", "符了吗？"},
                                {"D2神界使者：还有", "最后的一片鬼王", "符，它藏在禁界"},
                                {"D2的最深处，赶快", "去找它吧。"},
                        };
                        break;
                }
                break;

            case 3:
                lines = new String[][]{{"得到血瓶一个", "补充一格血液"}};
                break;


            case 4:
                switch (game.level) {
                    case 1:
                        lines = new String[][]{{"找到一张鬼王符"}};
                        break;
                    case 2:
                        lines = new String[][]{{"又找到一张鬼", "王符"}};
                        break;
                    case 3:
                        lines = new String[][]{{"找到最后一张", "鬼王符"}};
                        break;
                }
                break;


            case 5:
                switch (game.level) {
                    case 1:
                        lines = new String[][]{{"拣到妖刀灵火", "一把，加大攻", "击范围。"}};
                        break;
                    case 2:
                        lines = new String[][]{{"拣到封印兵刃", "一把，加大攻", "击力。"}};
                        break;
                }
                break;
        }
        // Every type starts again from its first page.
        lineIndex = 0;
    }

    public final void draw(Graphics graphics) {
        drawText(graphics, lines);
    }


    private final void drawPanel(Graphics g, int x, int y, int width, int height) {
        g.setColor(0x000000);
        g.fillRoundRect(x, y, width, height, 10, 10);


        g.setColor(0xffffff);
        g.drawRoundRect(x, y, width, height, 10, 10);
    }


    private final void drawText(Graphics g, String[][] lines) {
        // The box is four font heights tall and as wide as a seven-character reference string plus
        // 20 pixels. boxY centres only three font heights, so the box reaches one extra line below
        // the centre.
        int boxHeight = font.getHeight() * 3 + font.getHeight();
        int boxWidth = font.stringWidth("成这次的任务你") + 20;

        int boxX = (Game.WIDTH - boxWidth) / 2;
        int boxY = (Game.HEIGHT - font.getHeight() * 3) / 2;

        drawPanel(g, boxX, boxY, boxWidth, boxHeight);
        // The page is centred in a three-line area. With a font height of 12, a three-line page
        // starts 6 pixels below boxY, a two-line page 12 pixels below and a one-line page 18
        // pixels below.
        drawLines(g, lines[lineIndex], 0, lines[lineIndex].length,
                boxY + font.getHeight() * (3 - lines[lineIndex].length + 1) / 2, font);

        //绘制头像
        if (2 == type) {
            // A "D1" page shows the avatar frame at source x 59 under the box's left edge. A "D2"
            // page shows the frame at source x 0, mirrored, under the box's right edge.
            if (lines[lineIndex][0].indexOf("D1") != -1) {
                ImageUtil.drawFrame(g, avatarImage, boxX, boxY + boxHeight, 59, 0, 59, 54);
            } else if (lines[lineIndex][0].indexOf("D2") != -1) {
                ImageUtil.drawFrameFlipped(g, avatarImage, boxX + boxWidth - 59, boxY + boxHeight, 0, 0, 59, 54);
            }
        }
    }


    public static final void drawLines(Graphics g, String[] lines, int startIndex, int endIndex, int startY, Font font) {
        // Plain and tagged lines share one left edge, so the block is centred on its widest line.
        // Lines containing "T" are centred one by one and lose their first character.
        int startX = (Game.WIDTH - ImageUtil.measureMaxWidth(lines, startIndex, endIndex, font)) / 2;
        int fontHeight = font.getHeight();
        int yFixIndex = 0;

        g.setColor(0xff0000);
        g.setFont(font);

        // endIndex is also clamped to the array length, so an end past the array draws only the
        // lines that exist.
        for (int i = startIndex; i < endIndex && i < lines.length; i++) {
            if (lines[i].indexOf("T") != -1) {
                String title = lines[i].substring(1, lines[i].length());
                g.drawString(title, (Game.WIDTH - font.stringWidth(title)) / 2, startY + (yFixIndex) * fontHeight, 0);
            } else if (lines[i].indexOf("D") != -1) {
                // Drops the two-character tag, such as "D1" or "D2", before drawing.
                g.drawString(lines[i].substring(2, lines[i].length()), startX, startY + (yFixIndex) * fontHeight, 0);
            } else g.drawString(lines[i], startX, startY + (yFixIndex) * fontHeight, 0);
            yFixIndex++;
        }
    }

    public final boolean advance() {

        // On the last page the box reports that it is finished, and nothing more happens to
        // lineIndex. A one-page table ends on the first call.
        if (lineIndex >= lines.length - 1) {
            if (4 == type) {
                game.completeLevel();
            } else if (type == 5) {
                // For type 5, level 1 sets the hero's returnState to 7 and level 2 sets it to 8;
                // other levels set nothing.
                switch (game.level) {
                    case 1:
                        game.hero.returnState = 7;
                        break;
                    case 2:
                        game.hero.returnState = 8;
                        break;
                }
            }
            return false;
        }
        lineIndex++;
        return true;
    }
}
