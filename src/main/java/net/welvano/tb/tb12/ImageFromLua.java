package net.welvano.tb.tb12;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;

import prophecy.common.image.RGBImage;

/**
 * Makes the image that Lua code drew. The code describes it in the global table <tt>image</tt>:
 * <pre>
 * image = {w = 200, h = 100, background = 0xFFFFFF,   -- size in pixels; background defaults to white
 *   {"rect", x, y, w, h, color},                      -- filled rectangle
 *   {"text", x, y, "some text", color}}               -- text with its baseline at y
 * </pre>
 * Coordinates start at 0,0 (top left); colors are numbers 0xRRGGBB and default to black. The drawing
 * commands are painted in the order of the list.
 */
public class ImageFromLua {

    public static RGBImage convert(Sandbox sandbox) {
        LuaValue image = sandbox.get("image");
        // A missing global reads as nil, so the message then says "nil".
        if (!image.istable()) throw new LuaError("The Lua code drew no image (global 'image' is " + image.typename() + ")");
        // checkint throws a LuaError unless w and h are numbers. A size of 0 or less makes
        // BufferedImage throw.
        BufferedImage bufferedImage = new BufferedImage(image.get("w").checkint(), image.get("h").checkint(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bufferedImage.createGraphics();
        // The default applies only when background is nil. 0xFFFFFF is white.
        g.setColor(new Color(image.get("background").optint(0xFFFFFF)));
        g.fillRect(0, 0, bufferedImage.getWidth(), bufferedImage.getHeight());
        // Lua lists start at 1. The named keys w, h and background are not counted in length().
        for (int i = 1; i <= image.length(); i++) {
            LuaValue command = image.get(i);
            // Element 1 of each command is its name. The later positions follow the layout in the
            // class comment.
            String name = command.get(1).checkjstring();
            if (name.equals("rect")) {
                // Color(int) reads 0xRRGGBB and ignores any alpha bits. The default 0 is black.
                g.setColor(new Color(command.get(6).optint(0)));
                g.fillRect(command.get(2).checkint(), command.get(3).checkint(), command.get(4).checkint(), command.get(5).checkint());
            } else if (name.equals("text")) {
                g.setColor(new Color(command.get(5).optint(0)));
                g.drawString(command.get(4).checkjstring(), command.get(2).checkint(), command.get(3).checkint());
            } else
                throw new LuaError("Unknown drawing command in image: " + name);
        }
        g.dispose();
        return new RGBImage(bufferedImage);
    }
}
