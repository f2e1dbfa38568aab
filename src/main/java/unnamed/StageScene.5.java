/*
 * Private paint routines for a scene actor, each drawing one layer onto the given Graphics from
 * the shared projectiles and particles lists plus the actor's phase, base position, flip and
 * spacing. None of them changes any field, so each only reads state. Many branches test phase
 * windows to play short frame runs or reveal images step by step. Whatever is drawn later paints
 * over what was drawn before.
 */
package unnamed;

/**
 * Draws the stage layers.
 */
public final class StageScene extends Actor {

	/**
	 * Used as the draw position, relative to Resources.anchor, of the LargeTileSheet image in
	 * drawHudIcons; nothing shown here sets it.
	 */
	private int savedX2, savedY2; // offset of the second image in the stepped reveal

	private ObjectList projectiles;
	private ObjectList particles;

	private void drawFirstLayer(Graphics g) {

		// Projectiles
		for (int i = 0, len = projectiles.size(); i < len; ++i) {
			Projectile projectile = (Projectile) projectiles.get(i);
			TileSheet.drawFrame(0, projectile.x, projectile.y, 
					0, 3, g);
		}

		// Particles
		for (int i = 0, len = particles.size(); i < len; ++i) {
			Particle particle = (Particle) particles.get(i);
			TileSheet.drawFrame(particle.frame, particle.x, particle.y, 
					0, 3, g);
		}

	}

	private void drawBlockTiles(Graphics g) {

		for (int i = 0, len = particles.size(); i < len; ++i) {

			Particle particle = (Particle) particles.get(i);

			// Variant 244 draws kind 0 with the large tiles
			if (particle.kind == 0 && variant == 244) {

				// Dividing by 3 holds each tile for three frame counts before advancing, and the
				// modulo wraps it. For example, frame 7 with frameCount 2 gives 7/3 = 2, and 2 % 2
				// = 0.
				LargeTileSheet.drawTile(((particle.frame / 3) % LargeTileSheet.frameCount), 
						particle.x, particle.y, flip, 
						33, g);

			} else {

				TileSheet.drawTile(((particle.frame / 3) % TileSheet.frameCount), 
						particle.x, particle.y, flip, 
						33, g);

			}

		}

	}

	private void drawHudIcons(Graphics g) {

		// Nothing is drawn before phase 21 or while the TileSheet image is null.
		if (phase > 20 && TileSheet.getImage() != null) {
			int parts, width, x = 0;
			// Reveal the images in thirds, then halves, then whole
			if (phase < 23 + 1) {
				parts = 3;
				width = TileSheet.width / parts;
				x = (TileSheet.width / 2) - (width / 2);
			} else if (phase < 26 + 1) {
				parts = 2;
				width = TileSheet.width / parts;
				x = (TileSheet.width / 2) - (width / 2);
			} else {
				// Full image
				parts = 1;
				width = TileSheet.width / parts;
				x = 0 ;
			}
			g.drawRegion(
					TileSheet.getImage(),
					x, 
					0, 
					width,
					TileSheet.height,
					0, 
					Resources.anchor.x + baseX, 
					Resources.anchor.y + baseY,
					3);
			
			// The same reveal steps, applied to the LargeTileSheet image at the savedX2/savedY2
			// offset.
			if (phase < 23 + 1) {
				parts = 3;
				width = LargeTileSheet.width / parts;
				x = (LargeTileSheet.width / 2) - (width / 2);
			} else if (phase < 26 + 1) {
				parts = 2;
				width = LargeTileSheet.width / parts;
				x = (LargeTileSheet.width / 2) - (width / 2);
			} else {
				parts = 1;
				width = LargeTileSheet.width / parts;
				x = 0 ;
			}
			g.drawRegion(
					LargeTileSheet.getImage(),
					x, 
					0, 
					width,
					LargeTileSheet.height,
					0, 
					Resources.anchor.x + savedX2,
					Resources.anchor.y + savedY2,
					3);
		} 

	}

	private void drawBorderLayer(Graphics g) {

		// Base frame until the phase limit is passed
		if (phase <= limit) {
			TileSheet.drawFrame(0, baseX, baseY, 
					0, 3, g);
		}

		for (int i = 0, len = projectiles.size(); i < len; ++i) {
			Particle particle = (Particle) projectiles.get(i);
			TileSheet.drawFrame(particle.frame, particle.x, particle.y, 
					0, 3, g);
		}

	}

	private void drawEffects(Graphics g) {

		// Effect placement depends on the mode
		if (mode == 0) {
			// With spacing 2 the four tiles sit at x offsets -8, +8, +16 and +24. Their y offsets
			// are baseY+2, +4, +6 and +8, so they form a slope that falls by 2 per tile.
			TileSheet.drawTile(4, baseX - (spacing << 2),
					baseY + 14 - 4 - 8, flip, 33, g);

			TileSheet.drawTile(4, baseX + (spacing << 2),
					baseY + 14 - 2 - 8, flip, 33, g);

			TileSheet.drawTile(5, baseX + (spacing << 3),
					baseY + 14 - 8, flip, 33, g);

			TileSheet.drawTile(5, baseX + spacing * 12,
					baseY + 14 + 2 - 8, flip, 33, g);

		} else if (mode == 1) {

			TileSheet.drawTile(2, baseX - spacing * 5,
					baseY - 6 - 24, flip, 33, g);

			TileSheet.drawTile(2, baseX + spacing * 5,
					baseY - 3 - 16, flip, 33, g);

			TileSheet.drawTile(3, baseX + spacing * 15,
					baseY + 2 - 10, flip, 33, g);

			TileSheet.drawTile(3, baseX + spacing * 25,
					baseY + 13 - 10, flip, 33, g);

		} else if (mode == 2) {

			TileSheet.drawTile(0, baseX - spacing * 5,
					baseY - 6 - 24, flip, 33, g);

			TileSheet.drawTile(0, baseX + spacing * 5,
					baseY - 3 - 6 - 10, flip, 33, g);

			TileSheet.drawTile(0, baseX + spacing * 15,
					baseY + 2 - 10, flip, 33, g);

			TileSheet.drawTile(0, baseX + spacing * 25,
					baseY + 13 - 10, flip, 33, g);
		}

		// Short effect while side 1 is gone
		if (phase >= 10 && phase < 14) {
			if (!isSideAlive(1)) {
				LargeTileSheet.drawTile(2 + (phase - 10) / 2,
						(Screen.refPixelX + spacing * 20), (Screen.refPixelY) - 50, flip,
						3, g);
			}
		} 

	}

	private void drawMoversReversed(Graphics g) {

		// Walking the list backwards means the earlier entries are painted last, so they end up on
		// top.
		for (int i = projectiles.size() - 1; i >= 0; --i) {
			Particle particle = (Particle) projectiles.get(i);
			TileSheet.drawFrame(particle.kind, particle.x, particle.y, 
					flip, 33, g);
		}

	}

	private void drawMarkers(Graphics g) {

		// Marker
		int flipFlag = 0;

		// The marker gets flip value 2 only when side 1 is gone and Screen.displayMode is 2.
		// Otherwise it uses 0, not the actor's flip.
		if (!isSideAlive(1) && Screen.displayMode == 2) {
			flipFlag = 2;
		}

		// Draw marker.
		if (phase < 6) {
			LargeTileSheet.drawTile((phase / 2) % LargeTileSheet.frameCount, baseX - 10 * spacing, baseY, 
					flipFlag, 3, g);
		}

		for (int i = projectiles.size() - 1; i >= 0; --i) {
			Projectile projectile = (Projectile) projectiles.get(i);
			TileSheet.drawFrame((projectile.ticks / 2) % TileSheet.frameCount, projectile.x, projectile.y, 
					flip, 3, g);
		}

	}

	private void drawOverlay(Graphics g) {

		for (int i = 0, len = projectiles.size(); i < len; ++i) {
			Particle particle = (Particle) projectiles.get(i);
			TileSheet.drawFrame(2 + (particle.frame % 3), particle.x, particle.y,
					flip, 33, g);
		}

	}

	private void drawCells(Graphics g) {

		for (int i = 0, len = particles.size(); i < len; ++i) {
			Particle particle = (Particle) particles.get(i);
			// Particle positions are divided by 10 before drawing, and integer division truncates
			// them. For example, x = 235 draws at 23.
			LargeTileSheet.drawFrame(particle.frame % LargeTileSheet.frameCount, particle.x / 10, particle.y / 10, 
					0, 33 , g);
		}

		// Opening frames
		if (phase <= 2) {
			TileSheet.drawFrame(phase, baseX, baseY, 
					0, 33 , g);
		}

		// Same frames played backwards
		if (phase >= 10 && phase <= 12) {
			TileSheet.drawFrame(12 - phase, baseX, baseY, 
					0, 33 , g);
		}

	}

	private void drawStatusIcon(Graphics g) {

		// There are three windows of two phases each: 3 to 4, 13 to 14 and 19 to 20. Each
		// subtracts its own offset from phase to pick the frame, and all of them draw 10 pixels
		// above the screen reference point.
		if (phase > 2 && phase < 5) {
			TileSheet.drawFrame(phase - 13,
					(Screen.refPixelX), (Screen.refPixelY) - 10, flip,
					33 , g);
		} 

		else if (phase > 12 && phase < 15) {
			TileSheet.drawFrame(phase - 23,
					(Screen.refPixelX), (Screen.refPixelY) - 10, flip,
					33 , g);
		} 

		else if (phase > 18 && phase < 21) {
			TileSheet.drawFrame(phase - 29,
					(Screen.refPixelX), (Screen.refPixelY) - 10, flip,
					33 , g);
		}

	}

}
