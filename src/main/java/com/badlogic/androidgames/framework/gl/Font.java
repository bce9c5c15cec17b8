package com.badlogic.androidgames.framework.gl;

/**
 * A fixed-width bitmap font: glyphs for ASCII 32 to 127 laid out row by row in a texture, starting
 * at (offsetX, offsetY) pixels from its top-left corner.
 */
public class Font {
	final int glyphWidth;
	final int glyphHeight;
	/**
	 * The 96 slots cover character codes 32 to 127.
	 */
	final TextureRegion[] glyphs = new TextureRegion[96];

	public Font(Texture texture, int offsetX, int offsetY, int glyphsPerRow, int glyphWidth, int glyphHeight) {
		this.glyphWidth = glyphWidth;
		this.glyphHeight = glyphHeight;
		for (int i = 0; i < glyphs.length; i++) {
			// Example: 16 glyphs per row, 16 px each: glyph 17 sits in column 1, row 1, at offset
			// plus (16, 16).
			int x = offsetX + (i % glyphsPerRow) * glyphWidth;
			int y = offsetY + (i / glyphsPerRow) * glyphHeight;
			glyphs[i] = new TextureRegion(texture, x, y, glyphWidth, glyphHeight);
		}
	}

	/**
	 * The first glyph is centred on (x, y) and each next one glyphWidth further right. Characters
	 * without a glyph are skipped and take no space.
	 */
	public void drawText(SpriteBatcher batcher, String text, float x, float y) {
		for (int i = 0; i < text.length(); i++) {
			int c = text.charAt(i) - ' ';
			if (c < 0 || c >= glyphs.length)
				continue;
			batcher.drawSprite(x, y, glyphWidth, glyphHeight, glyphs[c]);
			x += glyphWidth;
		}
	}
}
