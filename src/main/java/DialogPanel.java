/*
 * Shows the game's pop-up message boxes. setType picks a set of pages from the message kind and
 * the current stage, and starts at the first page. draw renders the current page in a framed box,
 * and adds a speaker portrait for chat messages. advance steps through the pages and, after the
 * last one, applies the message's effect on the game. setType must run before draw or advance,
 * because lines is null until it is set.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DialogPanel {

  /**
   * The message kind last passed to setType. drawDialog and advance use it to decide whether to
   * show portraits and what to do after the last page.
   */
  private byte type;
  /**
   * Zero-based page within lines. setType resets it and advance increments it.
   */
  private byte index;
  /**
   * Pages of text, each an array of up to three lines.
   */
  private String[][] lines;
  private Font font;
  private GameCanvas game;

  private Image avatar;

  /** Creates a new instance of DialogPanel */
  public DialogPanel(GameCanvas game) {
    font = GraphicUtils.font;
    this.game = game;
    if (avatar == null) {
      avatar = GraphicUtils.loadImage("/images/avatar.png");
    }
  }

  private static final String SAVESUCCESS[][] = {
    {"保存游戏成功", "按任意键返回"},
  };

  // "D1" marks the player speaking, "D2" the messenger
  private static final String CHAT[][][] = {
    {
      {"D2神界使者：鲁比", "恶魔就要转世，", "你的任务就是在"},
      {"D2恶魔转世之前，", "找到所有的鬼", "王符。"},
      {"D1鲁比：为什么不", "直接派我去干掉", "恶魔呢？"},
      {"D2神界使者：恶魔", "的转世是没法避", "免的，你要做抢"},
      {"D2先找到鬼王符，", "避免它们落入恶", "魔之手。"},
      {"D1鲁比：世界这么", "大，我到哪里找", "鬼王符呢？"},
      {"D2神界使者：鬼王", "符就藏在绝迹的", "禁界，去吧，我"},
      {"D2的召唤将时时跟", "随你。"},
    },
    {
      {"D2神界使者：恶魔", "已经知道你在寻"},
      {"D2找鬼王符，你要", "更加小心些。"},
      {"D1鲁比：哼，他知", "道了又能怎么样？"},
      {"D2神界使者：恶魔", "派出重兵拦截，", "整个神界都在为"},
      {"D2你祈祷，世界的", "命运就掌握在你", "的手中。"},
    },
    {
      {"D2神界使者：时间", "快要来不及了，", "恶魔即将转世，"},
      {"D2一旦恶魔得到鬼", "王符，世界就会", "大乱。"},
      {"D1鲁比：我不是已", "经拿到两个鬼王", "符了吗？"},
      {"D2神界使者：还有", "最后的一片鬼王", "符，它藏在禁界"},
      {"D2的最深处，赶快", "去找它吧。"},
    },
  };

  private static final String GETITEM[][] = {
    {"得到血瓶一个", "补充一格血液"},
  };

  private static final String WEAPON[][] = {
    {"拣到妖刀灵火", "一把，加大攻", "击范围。"},
    {"拣到封印兵刃", "一把，加大攻", "击力。"},
  };

  private static final String GOT[][] = {
    {"找到一张鬼王符"},
    {"又找到一张鬼", "王符"},
    {"找到最后一张", "鬼王符"},
  };

  // 1: saved, 2: chat, 3: health item, 4: talisman found, 5: weapon found
  public final void setType(byte type) {
    this.type = type;
    switch (this.type) {
      case 1:
        lines = SAVESUCCESS;
        break;
      case 2:
        // For a stage outside 1 to 3, lines keeps whatever it held before. For weapons (case 5),
        // the same happens outside stages 1 and 2.
        switch (game.stage) {
          case 1:
            lines = CHAT[0];
            break;
          case 2:
            lines = CHAT[1];
            break;
          case 3:
            lines = CHAT[2];
            break;
          default:
            break;
        }
        break;
      case 3:
        lines = GETITEM;
        break;
      case 4:
        switch (game.stage) {
          case 1:
            lines = new String[][]{GOT[0]};
            break;
          case 2:
            lines = new String[][]{GOT[1]};
            break;
          case 3:
            lines = new String[][]{GOT[2]};
            break;
          default:
            break;
        }
        break;
      case 5:
        switch (game.stage) {
          case 1:
            lines = new String[][]{WEAPON[0]};
            break;
          case 2:
            lines = new String[][]{WEAPON[1]};
            break;
          default:
            break;
        }
        break;
      default:
        break;
    }
    index = 0;
  }

  public final void draw(Graphics g) {
    drawDialog(g, lines);
  }

  private final void drawFrame(Graphics g, int x, int y, int w, int h) {
    g.setColor(0x000000);
    g.fillRoundRect(x, y, w, h, 10, 10);
    g.setColor(0xffffff);
    g.drawRoundRect(x, y, w, h, 10, 10);
  }

  private final void drawDialog(Graphics g, String[][] info) {
    // The box is four lines tall: three text lines plus one line of padding. The width and
    // position are centred on a 128-pixel-wide area.
    int dialogHeight = 3 * font.getHeight() + font.getHeight();
    int dialogWidth = font.stringWidth("成这次的任务你") + 20;
    int dialogX = (128 - dialogWidth) / 2;
    int dialogY = (149 - 3 * font.getHeight()) / 2;

    drawFrame(g, dialogX, dialogY, dialogWidth, dialogHeight);
    // The offset font height times (4 - n) / 2 centres the n lines vertically. With a font height
    // of 12 and dialogY 56, two lines start at 56 + 12 = 68.
    drawLines(g, info[index], 0, info[index].length,
      dialogY + font.getHeight() * (3 - info[index].length + 1) / 2, font);
    if (2 == type) {
      // A "D1" page is the player and draws the portrait at the left edge under the box. A "D2"
      // page draws it at the right edge. The two calls pass different image offsets, 59 and 0.
      if (info[index][0].indexOf("D1") != -1) {
        GraphicUtils.drawImageClipped(g, avatar, dialogX, dialogY + dialogHeight, 59, 0, 59, 54);
      } else if (info[index][0].indexOf("D2") != -1) {
        GraphicUtils.drawImageRegion(g, avatar, dialogX + dialogWidth - 59, dialogY + dialogHeight, 0, 0, 59, 54);
      }
    }
  }

  public static final void drawLines(Graphics g, String lines[], int start, int end, int y, Font font) {
    // All lines share the x that centres the widest line, as measured by
    // GraphicUtils.measureMaxWidth.
    int x = (128 - GraphicUtils.measureMaxWidth(lines, start, end, font)) / 2;
    int fontHeight = font.getHeight();
    g.setColor(0xff0000);
    g.setFont(font);
    for (int i = start, j = 0; i < end && i < lines.length; i++, j++) {
      // The prefix checks match anywhere in the line, and "T" is tested first. A "T" line drops
      // its first character and is centred on its own. A "D" line drops two characters, so
      // "D2神界使者：鲁比" prints "神界使者：鲁比".
      if (lines[i].indexOf("T") != -1) {
        String s = lines[i].substring(1, lines[i].length());
        g.drawString(s, (128 - font.stringWidth(s)) / 2, y + j * fontHeight, 0);
      } else if (lines[i].indexOf("D") != -1) {
        g.drawString(lines[i].substring(2, lines[i].length()), x, y + j * fontHeight, 0);
      } else {
        g.drawString(lines[i], x, y + j * fontHeight, 0);
      }
    }
  }

  public final boolean advance() {
    // On the last page, advance returns false so the caller can close the dialog. For example,
    // CHAT[1] has five pages, so index 4 ends it. A talisman message starts loading, and a weapon
    // message sets the player state by stage.
    if (index >= lines.length - 1) {
      if (4 == type) {
        game.enterLoading();
      } else if (type == 5) {
        switch (game.stage) {
          case 1:
            game.player.state = 7;
            break;
          case 2:
            game.player.state = 8;
            break;
          default:
            break;
        }
      }
      return false;
    }
    index++;
    return true;
  }
}
