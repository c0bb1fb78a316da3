/*
 * Static drawing helpers: a shared small system font, blocks of text centred on the widest line,
 * sprite frames cut from a sheet either clipped or mirrored, a sheet split into equal tiles, image
 * loading, and random ints in a range. The text helpers measure before they draw, so all lines in
 * a block share one x. The frame helpers leave the clip set to the full screen for whatever draws
 * next.
 */
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class ImageUtil {

   /**
    * Game.font refers to this same font, and it is the one used by drawCenteredLines.
    */
   public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   private static final Random random = new Random();
   public static final String[] infoLines = new String[]{"发行商:示例公司", "客服电话:", "000-00000000", "客服邮箱:", "game@publisher.example", "网址:wap.publisher.example"};


   /**
    * The constructor is private, so the class is used only through its static members.
    */
   private ImageUtil() {
   }

   public static final void drawCenteredLines(Graphics g, String[] lines, int top) {
      int lineHeight = font.getHeight();
      g.setColor(16711680);
      g.setFont(font);
      int maxWidth = measureMaxWidth(lines, 0, lines.length, font);
      // Every line starts at the same x, which centres the widest one on the 176-pixel screen; a
      // widest line of 100 pixels gives x = 38.
      int x = (Game.WIDTH - maxWidth) / 2;
      int index = 0;

      for(int row = 0; index < lines.length; ++row) {
         g.drawString(lines[index], x, top + row * lineHeight, 0);
         ++index;
      }

   }

   /**
    * Returns null when the image can't be created, and splitImage passes a null image back as
    * null.
    */
   public static Image loadImage(String path) {
      Image image = null;
      // The prefix's length is cut from the front of the path, so "/images/over.png" loads as
      // "/over.png".
      if(path.indexOf("/images") != -1) {
         path = path.substring("/images".length());
      }

      try {
         image = Image.createImage(path);
      } catch (Exception e) {
         ;
      }

      return image;
   }

   // Lines containing "T" are centred without their first character; lines containing "D" drop their first two characters.
   public static final void drawTextLines(Graphics g, String[] lines, int from, int to, int top, Font textFont) {
      int count = to - from;
      int maxWidth = measureMaxWidth(lines, from, to, textFont);
      int x = (Game.WIDTH - maxWidth) / 2;
      // Rows share the 204-pixel height minus a top and bottom margin; top 20 with 5 lines gives
      // (204 - 40) / 5 = 32 pixels per row. An empty range (from == to) divides by zero and
      // throws.
      int spacing = (Game.HEIGHT - top * 2) / count;
      g.setColor(16711680);
      g.setFont(textFont);
      int index = from;

      // If to is past the array's end, the loop stops at lines.length. spacing was still worked
      // out from to - from, so the rows keep that wider spacing.
      for(int row = 0; index < to && index < lines.length; ++row) {
         String text;
         // "T" is tested before "D", so a line holding both loses only one character.
         // measureMaxWidth applies the same rules, so the measured widths match the drawn text.
         if(lines[index].indexOf("T") != -1) {
            text = lines[index].substring(1, lines[index].length());
            // "T" lines are centred one by one rather than placed at the shared x.
            g.drawString(text, (Game.WIDTH - textFont.stringWidth(text)) / 2, top + row * spacing, 0);
         } else if(lines[index].indexOf("D") != -1) {
            text = lines[index].substring(2, lines[index].length());
            g.drawString(text, x, top + row * spacing, 0);
         } else {
            g.drawString(lines[index], x, top + row * spacing, 0);
         }

         ++index;
      }

   }

   /**
    * Works out the widest line of lines[from..to) as drawTextLines will draw it. The range is cut
    * off at lines.length, and an empty range gives 0.
    */
   public static final int measureMaxWidth(String[] lines, int from, int to, Font textFont) {
      int maxWidth = 0;

      for(int index = from; index < to && index < lines.length; ++index) {
         int width;
         if(lines[index].indexOf("T") != -1) {
            width = textFont.stringWidth(lines[index].substring(1, lines[index].length()));
         } else if(lines[index].indexOf("D") != -1) {
            width = textFont.stringWidth(lines[index].substring(2, lines[index].length()));
         } else {
            width = textFont.stringWidth(lines[index]);
         }

         if(width > maxWidth) {
            maxWidth = width;
         }
      }

      return maxWidth;
   }

   public static final void drawFrame(Graphics g, Image image, int x, int y, int srcX, int srcY, int width, int height) {
      g.setClip(x, y, width, height);
      // The image is shifted by the source offset so that the wanted rectangle lands at (x, y)
      // inside the clip.
      g.drawImage(image, x - srcX, y - srcY, 0);
      // The clip is reset to the full 176x204 screen so later drawing is not cut off.
      g.setClip(0, 0, Game.WIDTH, Game.HEIGHT);
   }

   /**
    * The region is not clipped first. The clip reset leaves the same clip behind as drawFrame
    * does.
    */
   public static final void drawFrameFlipped(Graphics g, Image image, int x, int y, int srcX, int srcY, int width, int height) {
      // The region is drawn mirrored horizontally, placed by its top-left corner.
      g.drawRegion(image, srcX, srcY, width, height, Sprite.TRANS_MIRROR, x, y, Graphics.TOP | Graphics.LEFT);
      g.setClip(0, 0, Game.WIDTH, Game.HEIGHT);
   }

   /**
    * When min equals max the divisor is 1, the remainder is 0, and the result is always min.
    */
   public static final int random(int min, int max) {
      // The result lies in [min, max]; for random(3, 5) the remainder is -2..2, its absolute
      // value 0..2, and adding 3 gives 3..5.
      return Math.abs(random.nextInt() % (max - min + 1)) + min;
   }

   public static Image[] splitImage(Image image, int tileSize) {
      if(image == null) {
         return null;
      } else {
         // An image smaller than tileSize in either direction makes rows or cols 0 and the
         // division below throws.
         int rows = image.getHeight() / tileSize;
         int cols = image.getWidth() / tileSize;
         Image[] tiles = new Image[cols * rows];
         // Leftover pixels are spread across the tiles; a 40-pixel width with tileSize 16 gives 2
         // columns of 20 pixels.
         int tileWidth = image.getWidth() / cols;
         int tileHeight = image.getHeight() / rows;

         for(int index = 0; index < tiles.length; ++index) {
            // Tiles run row by row; with 4 columns, index 6 is column 2 of row 1.
            tiles[index] = Image.createImage(image, index % cols * tileWidth, index / cols * tileHeight, tileWidth, tileHeight, 0);
         }

         return tiles;
      }
   }

}
