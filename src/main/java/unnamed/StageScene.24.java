/*
 * Drives and draws a fighter's scripted attack animations, keyed by the inherited frame counter,
 * frameLimit and actionId. updateAttack runs the melee hit. On frame 1 it moves the world position
 * next to target, on frames 7, 10 and 13 it spawns flash and hit effects, and it ends the action
 * when the frames run out or side 3 is alive. Each draw method renders one layer of an attack from
 * shared state: savedX, the savedX2/savedY2 anchor, offsets, and the projectiles and particles
 * lists. mergeEffects, applyEffects and applyEffect handle damage entries: merging updates stored
 * entries by entity id, and applying caps each victim's hp, shows numbers and status effects and
 * triggers death.
 */
package unnamed;

public final class StageScene extends Actor
{
	private int savedX;
	private int savedX2;
	private int savedY2;
	/**
	 * Anchor pairs that drawMidFx reads as [row][0] for x and [row][1] for y; it needs at least
	 * two rows.
	 */
	private int[][] offsets;
	private boolean soundEnabled;
	/**
	 * The actor being struck: updateAttack reads its position and height, and resets its idleTimer
	 * when the action ends by frameLimit.
	 */
	private Actor2 target;
	/**
	 * Holds Projectile or Particle objects depending on which draw method reads it; every drawer
	 * casts without checking, so the element type must match the drawer used for the action.
	 */
	private ObjectList projectiles;
	private ObjectList particles;

	/**
	 * Avança o ataque corpo a corpo: nos quadros de impacto cria os efeitos no atacante e no alvo;
	 * ao fim da animação encerra a ação.
	 */
	private void updateAttack()
	{
		// The action ends at frameLimit or as soon as isSideAlive(3) is true; world.busy and the
		// target's idle timer are reset only when side 3 is not alive, and finishAction runs in
		// both cases.
		if (this.frame >= this.frameLimit || this.isSideAlive(3))
		{
			if (!this.isSideAlive(3))
			{
				this.world.busy = false;
				this.target.idleTimer = 0;
			}

			this.finishAction();
			return;
		}

		if (this.frame == 1)
		{
			// Places the world position 30 pixels from the target against dir, at the same height;
			// with target.x 200 and dir 1 it becomes 170.
			this.world.x = this.target.x - this.dir * 30;
			this.world.y = this.target.y;
		}

		// Only frames 7, 10 and 13 are impact frames, so a full animation adds exactly three shots
		// and three sparks.
		if (this.frame != 7 && this.frame != 10 && this.frame != 13)
		{
			return;
		}

		if (this.soundEnabled)
		{
			float volume = Sound.volume;
			Sound._stop();
		}

		this.addShot(0, this.target);
		// flashIndex stays 1 only for action 218 on frames 7 and 13; other actions, and frame 10
		// of action 218, use 0.
		int flashIndex = 1;
		if (this.actionId != 218 || this.frame == 10)
		{
			flashIndex = 0;
		}

		// The flash sits 25 pixels ahead along dir, two thirds of the height up, minus lift, then
		// 10 lower; with height 60 and lift 0 that is y - 40 + 10 = y - 30.
		GameScreen.addEffect((short)36, flashIndex, this.world.x + this.dir * 25, this.world.y - this.world.lift - (this.world.height / 3 << 1) + 10, this.side, this.variant);
		int hitIndex = 0;
		if (this.actionId == 186)
		{
			hitIndex = 4;
		}

		// The spark lands 5 pixels in front of the target at half its height, plus a random
		// vertical offset.
		GameScreen.addEffect((short)25, hitIndex, this.target.x - this.dir * 5, this.target.y - this.target.height / 2 + RandomUtil.nextInt(10), this.side, this.variant);
		// Frame 10 is the middle impact and adds an extra burst, plus an action-specific effect
		// for 186 and for 218.
		if (this.frame == 10)
		{
			GameScreen.addEffect((short)108, 7, this.world.x + this.dir * 25, this.world.y - this.world.lift - (this.world.height / 3 << 1) + 10, this.side, this.variant);
			if (this.actionId == 186)
			{
				GameScreen.addEffect((short)119, 1, this.world.x + this.dir * 25, this.world.y - this.world.height / 2 + 2, this.side, this.variant);
			}

			if (this.actionId == 218)
			{
				GameScreen.addEffect((short)119, 4, this.world.x + this.dir * 20, this.world.y - this.world.height / 2 + 2, this.side, this.variant);
			}
		}
	}

	private void playSound(final byte sound)
	{
		if (this.soundEnabled)
		{
			float volume = Sound.volume;
			Sound._stop();
		}
	}

	private void playStartSound()
	{
		// Maps world.phase 1 to 5 to a sound id; any other phase plays nothing.
		if (this.world.phase == 1)
		{
			this.playSound((byte)6);
		}
		else if (this.world.phase == 2)
		{
			this.playSound((byte)8);
		}
		else if (this.world.phase == 3)
		{
			this.playSound((byte)16);
		}
		else if (this.world.phase == 4)
		{
			this.playSound((byte)22);
		}
		else if (this.world.phase == 5)
		{
			this.playSound((byte)34);
		}
	}

	private void playEndSound()
	{
		// Phases 4 and 5 reuse the start sound ids; only phases 1 to 3 have their own end sounds.
		if (this.world.phase == 1)
		{
			this.playSound((byte)44);
		}
		else if (this.world.phase == 2)
		{
			this.playSound((byte)45);
		}
		else if (this.world.phase == 3)
		{
			this.playSound((byte)46);
		}
		else if (this.world.phase == 4)
		{
			this.playSound((byte)22);
		}
		else if (this.world.phase == 5)
		{
			this.playSound((byte)34);
		}
	}

	private void drawBackFx(final Graphics g)
	{
		// Two six-frame windows pick a sprite by dividing by 3: frame 15 gives (15-11)/3 = 1 and
		// frame 20 gives 3; frame 25 gives 0 and frame 30 gives 1, drawn 10 pixels lower.
		if (this.frame >= 15 && this.frame <= 20)
		{
			GameConfig.draw((this.frame - 11) / 3, this.world.x + this.savedX2, this.world.y + this.savedY2, this.side, 3, g);
		}
		else if (this.frame >= 25 && this.frame <= 30)
		{
			GameConfig.draw((this.frame - 25) / 3, this.world.x + this.savedX2, this.world.y + this.savedY2 + 10, this.side, 3, g);
		}
	}

	private void drawMidFx(final Graphics g)
	{
		// Frames 11 and 12 draw sprite 0 at offsets[0]; frames 13 to 17 draw sprite 1 at
		// offsets[1].
		if (this.frame > 10 && this.frame < 18)
		{
			int drawX = this.x + this.offsets[1][0];
			int drawY = this.y + this.offsets[1][1];
			int sprite = 1;
			if (this.frame < 13)
			{
				drawY = this.y + this.offsets[0][1];
				sprite = 0;
				drawX = this.x + this.offsets[0][0];
			}

			GameConfig.draw(sprite, drawX, drawY, this.side, 3, g);
		}
	}

	private void drawTargets(final Graphics g)
	{
		int drawX;
		int sprite;
	    int i;
	    Projectile projectile;
		// Sprite is frame/2 for frames 0 to 3, held at 2 for frames 4 to 16, then counts down as
		// 22 - frame, so frame 17 gives 5 and frame 21 gives 1.
		if (this.frame < this.frameLimit)
		{
			drawX = this.savedX;
			sprite = this.frame / 2;
			if (this.frame > 16)
			{
				sprite = 22 - this.frame;
				if (this.frame > 20)
				{
					// Past frame 20 the pose moves two spacings from savedX, on frames 19 and 20
					// one spacing.
					drawX = this.savedX + (this.spacing << 1);
				}
				else if (this.frame > 18)
				{
					drawX = this.savedX + this.spacing;
				}
			}
			else if (this.frame >= 4)
			{
				sprite = 2;
			}

			// Sprite 2 always becomes 3, so both the held pose and frame 20 show sprite 3;
			// drawTargetsAlt has no such swap.
			if (sprite == 2)
			{
				sprite = 3;
			}

			if (this.frame >= 10 && this.frame <= 12)
			{
				drawX = this.savedX + this.spacing;
			}

			GameConfig.draw(sprite, drawX, this.y, this.side, 3, g);
		}

		// Projectiles and particles are drawn even after frameLimit, when the pose itself is no
		// longer drawn.
		for (i = 0; i < this.projectiles.size(); ++i)
		{
			projectile = (Projectile)this.projectiles.get(i);
			LevelConfig.draw(0, projectile.x, projectile.y, this.side, 3, g);
		}

		for (i = 0; i < this.particles.size(); ++i)
		{
			projectile = (Projectile)this.particles.get(i);
			// Particles are read as Projectile here and their sprite wraps at EffectSheet.count.
			EffectSheet.draw(projectile.frame % EffectSheet.count, projectile.x, projectile.y, this.side, 3, g);
		}
	}

	private void drawTargetsAlt(final Graphics g)
	{
		int i;
		Projectile projectile;
		if (this.frame < this.frameLimit)
		{
			// Same timing as drawTargets, but anchored at the actor's own x instead of savedX.
			int drawX = this.x;
			int sprite = this.frame / 2;
			if (this.frame > 16)
			{
				sprite = 22 - this.frame;
				if (this.frame > 20)
				{
					drawX = this.x + (this.spacing << 1);
				}
				else if (this.frame > 18)
				{
					drawX = this.x + this.spacing;
				}
			}
			else if (this.frame >= 4)
			{
				sprite = 2;
			}

			if (this.frame >= 10 && this.frame <= 12)
			{
				drawX = this.x + this.spacing;
			}

			GameConfig.draw(sprite, drawX, this.y, this.side, 3, g);
		}

		for (i = 0; i < this.projectiles.size(); ++i)
		{
			projectile = (Projectile)this.projectiles.get(i);
			// Each projectile picks its sprite by kind instead of a fixed index.
			this.drawSprite(g, this.LevelConfig, projectile.kind, projectile.x, projectile.y);
		}
	}

	/**
	 * Desenha o feixe entre o ponto de origem e cada projétil e a animação do ator.
	 */
	private void drawShadows(final Graphics g)
	{
		int offsetY = 0;
		int padding = 5;
		// padding is 0 before frame 28, 5 on frame 28 (which also lifts the emitter by 6) and 10
		// afterwards.
		if (this.frame == 28)
		{
			offsetY = -6;
		}
		else if (this.frame > 28)
		{
			padding = 10;
		}
		else
		{
			padding = 0;
		}

		// Feixe em três faixas de cor, do ponto de origem até o projétil
		for (int i = 0; i < this.projectiles.size(); ++i)
		{
			final Projectile projectile = (Projectile)this.projectiles.get(i);
			// For side 2 the bars run rightward from savedX2 - padding to the projectile;
			// otherwise they start at the projectile and end at savedX2 + padding. The heights 14,
			// 12 and 8 are all centred on savedY2.
			if (this.side == 2)
			{
				g.setColor(-820712);
				g.fillRect(this.savedX2 - padding, this.savedY2 - 7, RandomUtil.abs(projectile.x - this.savedX2) + padding, 14);
				g.setColor(-791797);
				g.fillRect(this.savedX2 - padding, this.savedY2 - 6, RandomUtil.abs(projectile.x - this.savedX2) + padding, 12);
				g.setColor(-131587);
				g.fillRect(this.savedX2 - padding, this.savedY2 - 4, RandomUtil.abs(projectile.x - this.savedX2) + padding, 8);
			}
			else
			{
				g.setColor(-820712);
				g.fillRect(this.savedX2 - RandomUtil.abs(projectile.x - this.savedX2), this.savedY2 - 7, RandomUtil.abs(projectile.x - this.savedX2) + padding, 14);
				g.setColor(-791797);
				g.fillRect(this.savedX2 - RandomUtil.abs(projectile.x - this.savedX2), this.savedY2 - 6, RandomUtil.abs(projectile.x - this.savedX2) + padding, 12);
				g.setColor(-131587);
				g.fillRect(this.savedX2 - RandomUtil.abs(projectile.x - this.savedX2), this.savedY2 - 4, RandomUtil.abs(projectile.x - this.savedX2) + padding, 8);
			}

			Stage.draw(0, projectile.x, projectile.y, this.side, 3, g);
		}

		// Frames 9 to 41 draw the emitter: sprite 2 before frame 16, 1 on frames 16 and 17, then
		// 0, shifted by padding, negated for side 2.
		if (this.frame > 8 && this.frame < 42)
		{
			int shift = padding;
			if (this.side == 2)
			{
				shift = -padding;
			}

			int sprite = 0;
			if (this.frame < 16)
			{
				sprite = 2;
			}
			else if (this.frame == 16 || this.frame == 17)
			{
				sprite = 1;
			}

			LevelConfig.draw(sprite, this.x + shift, this.y + 38 + offsetY, this.side, 33, g);
		}

		if (this.frame >= 18 && this.frame <= 20)
		{
			EffectSheet.draw(this.frame % EffectSheet.count, this.savedX2, this.savedY2, this.side, 3, g);
		}

		int sprite;
		// The pose alternates sprites 1 and 2 every two frames on frames 2 to 9 and 41 to 46,
		// rests on 0 next to those spans, and is not drawn on frames 12 to 40.
		if (this.frame < 12)
		{
			sprite = 1 + this.frame / 2 % 2;
			if (this.frame < 2 || this.frame > 9)
			{
				sprite = 0;
			}

			GameConfig.draw(sprite, this.x, this.y, this.side, 17, g);
		}

		if (this.frame > 40)
		{
			sprite = 1 + this.frame / 2 % 2;
			if (this.frame > 46)
			{
				sprite = 0;
			}

			GameConfig.draw(sprite, this.x, this.y, this.side, 17, g);
		}
	}

	private void drawWeaponsA(final Graphics g)
	{
		for (int i = 0; i < this.particles.size(); ++i)
		{
		    Particle particle;
			// A particle's first three frames play EffectSheet sprites backward, 2 then 1 then 0;
			// from frame 3 it becomes a world tile in the world's shade and team.
			if ((particle = (Particle)this.particles.get(i)).frame < 3)
			{
				EffectSheet.draw(2 - particle.frame, particle.x, particle.y, this.side, 33, g);
			}
			else
			{
				this.world.drawTile(g, particle.x, particle.y, this.world.shade, this.world.team, true);
			}

			// The trail sits 20 pixels left of each particle, right for side 2, and half the world
			// height above it.
			int offsetX = -20;
			if (this.side == 2)
			{
				offsetX = 20;
			}

			if (this.frame > 20)
			{
			    // The animation advances one sprite every rate frames and wraps at the sheet
			    // count; rate must be nonzero or the division throws.
			    GameConfig.draw(this.frame / this.rate % GameConfig.count, particle.x + offsetX, particle.y - this.world.height / 2, this.side, 3, g);
			}
		}

		if (this.frame > 20)
		{
		    GameConfig.draw(this.frame / this.rate % GameConfig.count, this.x, this.y, this.side, 3, g);
		}
	}

	private void drawWeaponsB(final Graphics g)
	{
		Particle particle;
		for (int i = 0; i < this.particles.size(); ++i)
		{
			if ((particle = (Particle)this.particles.get(i)).frame < 3)
			{
				// Differs from drawWeaponsA only in that each particle's palette replaces side for
				// its burst, tile and trail; the actor's own animation still uses side.
				EffectSheet.draw(2 - particle.frame, particle.x, particle.y, particle.palette, 33, g);
			}
			else
			{
				this.world.drawTile(g, particle.x, particle.y, this.world.shade, particle.palette, true);
			}

			int offsetX = -20;
			if (this.side == 2)
			{
				offsetX = 20;
			}

			if (this.frame > 20)
			{
			    GameConfig.draw(this.frame / this.rate % GameConfig.count, particle.x + offsetX, particle.y - this.world.height / 2, particle.palette, 3, g);
			}
		}

		if (this.frame > 20)
		{
		    GameConfig.draw(this.frame / this.rate % GameConfig.count, this.x, this.y, this.side, 3, g);
		}
	}

	/**
	 * Desenha os efeitos do ataque conforme o quadro atual e os projéteis ativos.
	 */
	private void drawTopLayer(final Graphics g)
	{
		// Only the first two effects need world; the later ones draw at the actor's position.
		if (this.world != null)
		{
			if (this.frame == 1)
			{
				this.LevelConfig.draw(0, this.x, this.y + this.world.height / 2, this.side, 33, g);
			}

			// Frames 9 to 11 and 26 to 32 show a flash 16 pixels from world.x, left for side 0 and
			// right otherwise.
			if (this.frame >= 9 && this.frame <= 11 || this.frame > 25 && this.frame < 33)
			{
				int offsetX = 16;
				if (this.side == 0)
				{
					offsetX = -16;
				}

				GameConfig.draw(2, this.world.x + offsetX, this.world.y - this.world.height / 2 + 2, this.side, 3, g);
			}
		}

		if (this.frame >= 12 && this.frame <= 15)
		{
			// Frames 12 to 15 map to sprites 0, 0, 1, 1, and frames 17 to 20 below do the same on
			// EffectSheet.
			this.LevelConfig.draw((this.frame - 12) / 2, this.x, this.y, this.side, 3, g);
		}

		if (this.frame >= 17 && this.frame <= 20)
		{
			EffectSheet.draw((this.frame - 17) / 2, this.x, this.y, this.side, 3, g);
		}

		for (int i = 0; i < this.projectiles.size(); ++i)
		{
			Particle particle = (Particle)this.projectiles.get(i);
			// A projectile advances one sprite every two of its own frames.
			this.LevelConfig.draw(particle.frame / 2, particle.x, particle.y, this.side, 33, g);
		}
	}

	/**
	 * Desenha os efeitos do ataque e os projéteis; as partículas só nas ações 213 e 272.
	 */
	private void drawOverlay2(final Graphics g)
	{
		int i;
	    Particle particle;
		// Unlike drawTopLayer this flash also subtracts world.lift, so it rises with a lifted
		// character.
		if (this.world != null && (this.frame >= 2 && this.frame <= 3 || this.frame > 16 && this.frame < 22))
		{
			i = 16;
			if (this.side == 0)
			{
				i = -16;
			}

			GameConfig.draw(2, this.world.x + i, this.world.y - this.world.height / 2 + 2 - this.world.lift, this.side, 3, g);
		}

		if (this.frame >= 3 && this.frame <= 6)
		{
			this.LevelConfig.draw((this.frame - 12) / 2, this.x, this.y, this.side, 3, g);
		}

		if (this.frame >= 8 && this.frame <= 11)
		{
			EffectSheet.draw((this.frame - 17) / 2, this.x, this.y, this.side, 3, g);
		}

		for (i = 0; i < this.projectiles.size(); ++i)
		{
			particle = (Particle)this.projectiles.get(i);
			this.LevelConfig.draw(particle.frame / 2, particle.x, particle.y, this.side, 33, g);
		}

		// Only actions 213 and 272 draw particles; drawOverlayAll is the same routine without this
		// filter.
		if (this.actionId != 213 && this.actionId != 272)
		{
			return;
		}

		for (i = 0; i < this.particles.size(); ++i)
		{
			particle = (Particle)this.particles.get(i);
			Stage.draw(particle.kind, particle.x, particle.y, this.side, 33, g);
		}
	}

	/**
	 * Desenha os efeitos do ataque, os projéteis e as partículas.
	 */
	private void drawOverlayAll(final Graphics g)
	{
		int i;
	    Particle particle;
		if (this.world != null && (this.frame >= 2 && this.frame <= 3 || this.frame > 16 && this.frame < 22))
		{
			i = 16;
			if (this.side == 0)
			{
				i = -16;
			}

			GameConfig.draw(2, this.world.x + i, this.world.y - this.world.height / 2 + 2 - this.world.lift, this.side, 3, g);
		}

		if (this.frame >= 3 && this.frame <= 6)
		{
			this.LevelConfig.draw((this.frame - 12) / 2, this.x, this.y, this.side, 3, g);
		}

		if (this.frame >= 8 && this.frame <= 11)
		{
			EffectSheet.draw((this.frame - 17) / 2, this.x, this.y, this.side, 3, g);
		}

		for (i = 0; i < this.projectiles.size(); ++i)
		{
			particle = (Particle)this.projectiles.get(i);
			this.LevelConfig.draw(particle.frame / 2, particle.x, particle.y, this.side, 33, g);
		}

		for (i = 0; i < this.particles.size(); ++i)
		{
			particle = (Particle)this.particles.get(i);
			Stage.draw(particle.kind, particle.x, particle.y, this.side, 33, g);
		}
	}

	/**
	 * Desenha a animação do ator e, conforme a ação, as partículas ou os projéteis.
	 */
	private void drawMainPass(final Graphics g)
	{
	    Particle particle;
		// The pose starts at frame 4, so its first sprite is 0, and is drawn one spacing left of
		// x.
		if (this.frame >= 4 && this.frame < this.frameLimit)
		{
			GameConfig.draw((this.frame - 4) / this.rate % GameConfig.count, this.x - this.spacing, this.y, this.side, 3, g);
		}

		// Three layouts: actions 49 and 50 draw projectiles only, 220 and 293 draw particles on
		// kind-based sheets, and all others draw particles by frame.
		if (this.actionId != 49 && this.actionId != 50)
		{
			if (this.actionId != 220 && this.actionId != 293)
			{
				// The anchored loop runs from frame 2 to frameLimit - 2, 5 pixels below the saved
				// anchor, and is skipped while LevelConfig is null.
				if (this.frame > 1 && this.frame < this.frameLimit - 1 && this.LevelConfig != null)
				{
					this.LevelConfig.draw(this.frame / 2 % this.LevelConfig.count, this.savedX2, this.savedY2 + 5, this.side, 33, g);
				}

				for (int i = 0; i < this.particles.size(); ++i)
				{
					// A particle's frame 0 uses EffectSheet sprite 0; later frames use the Stage
					// sprite of that number.
					if ((particle = (Particle)this.particles.get(i)).frame == 0)
					{
						EffectSheet.draw(particle.frame, particle.x, particle.y, this.side, 3, g);
					}
					else
					{
						Stage.draw(particle.frame, particle.x, particle.y, this.side, 3, g);
					}
				}

				return;
			}

			if (this.frame > 1 && this.frame < this.frameLimit - 1 && this.LevelConfig != null)
			{
				this.LevelConfig.draw(this.frame / 2 % this.LevelConfig.count, this.savedX2, this.savedY2 + 5, this.side, 33, g);
			}

			for (int i = 0; i < this.particles.size(); ++i)
			{
				// A new particle uses EffectSheet by kind, moved 5 pixels along dir and 4 down;
				// later frames go to Stage for kind 0 and to ShadowSheet for any other kind.
				if ((particle = (Particle)this.particles.get(i)).frame == 0)
				{
					EffectSheet.draw(particle.kind, particle.x + this.dir * 5, particle.y + 4, this.side, 3, g);
				}
				else if (particle.kind == 0)
				{
					Stage.draw(particle.frame, particle.x, particle.y, this.side, 3, g);
				}
				else
				{
					ShadowSheet.draw(particle.frame, particle.x, particle.y, this.side, 3, g);
				}
			}

			return;
		}

		// Each projectile gets two layers; the EffectSheet layer is shifted by the projectile's
		// kind, so projectiles of different kinds show different sprites on the same frame.
		for (int i = 0; i < this.projectiles.size(); ++i)
		{
			Projectile projectile = (Projectile)this.projectiles.get(i);
			if (this.LevelConfig != null)
			{
				this.LevelConfig.draw(projectile.frame % this.LevelConfig.count, projectile.x, projectile.y, this.side, 3, g);
			}

			EffectSheet.draw((projectile.frame + projectile.kind) % EffectSheet.count, projectile.x, projectile.y, this.side, 3, g);
		}
	}

	/**
	 * Desenha a animação do ator e as partículas, cada uma com sua própria orientação.
	 */
	private void drawMainPassAlt(final Graphics g)
	{
	    Particle particle;
		if (this.frame >= 4 && this.frame < this.frameLimit)
		{
			GameConfig.draw((this.frame - 4) / this.rate % GameConfig.count, this.x - this.spacing, this.y, this.side, 3, g);
		}

		if (this.frame > 1 && this.frame < this.frameLimit - 1 && this.LevelConfig != null)
		{
			this.LevelConfig.draw(this.frame / 2 % this.LevelConfig.count, this.savedX2, this.savedY2 + 5, this.side, 33, g);
		}

		for (int i = 0; i < this.particles.size(); ++i)
		{
			if ((particle = (Particle)this.particles.get(i)).frame == 0)
			{
				// Matches the 220/293 branch of drawMainPass, except the new particle's burst uses
				// its own orientation in place of side.
				EffectSheet.draw(particle.kind, particle.x + this.dir * 5, particle.y + 4, particle.orientation, 3, g);
			}
			else if (particle.kind == 0)
			{
				Stage.draw(particle.frame, particle.x, particle.y, this.side, 3, g);
			}
			else
			{
				ShadowSheet.draw(particle.frame, particle.x, particle.y, this.side, 3, g);
			}
		}
	}

	/**
	 * Desenha a animação sobre o personagem; após o quadro 40 usa todos os quadros, em ritmo mais rápido.
	 */
	private void drawHeader(final Graphics g)
	{
		int frameCount = 2;
		// rate is stored on the object, so other drawers that divide by it use 4 up to frame 40
		// and 2 afterwards.
		this.rate = 4;
		if (this.frame > 40)
		{
			frameCount = GameConfig.count;
			this.rate = 2;
		}

		// Up to frame 40 the sprite alternates 0 and 1 every four frames; at frame 50 it is 25
		// modulo the sheet count.
		GameConfig.draw(this.frame / this.rate % frameCount, this.world.x, this.world.y - this.world.height / 2, this.side, 3, g);
	}

	/**
	 * Desenha a animação sobre o personagem e cada projétil nas quatro orientações.
	 */
	private void drawBar(final Graphics g)
	{
		int frameCount = 3;
		// Up to frame 20 only the first three sprites cycle, one step every two frames; afterwards
		// the whole sheet cycles.
		if (this.frame > 20)
		{
			frameCount = GameConfig.count;
		}

		GameConfig.draw(this.frame / 2 % frameCount, this.world.x, this.world.y, this.side, 3, g);

		for (int i = 0; i < this.projectiles.size(); ++i)
		{
			Particle particle = (Particle)this.projectiles.get(i);
			// Each projectile is drawn four times with different orientation and anchor pairs,
			// switching between sprite kind and kind + 1 every three of its frames.
			this.LevelConfig.draw(particle.kind + particle.frame / 3 % 2, particle.x, particle.y, 0, 40, g);
			this.LevelConfig.draw(particle.kind + particle.frame / 3 % 2, particle.x, particle.y, 2, 36, g);
			this.LevelConfig.draw(particle.kind + particle.frame / 3 % 2, particle.x, particle.y, 1, 24, g);
			this.LevelConfig.draw(particle.kind + particle.frame / 3 % 2, particle.x, particle.y, 3, 0, g);
		}
	}

	/**
	 * Funde as entradas de dano recebidas na lista de efeitos atual.
	 * Entradas com IDs coincidentes são atualizadas no lugar.
	 */
	public final void mergeEffects(final ObjectList incoming)
	{
		// For each stored entry, the first incoming entry with the same entityId replaces its
		// values. Later duplicates are ignored because of the break. Null entries and unmatched
		// stored entries are left as they are.
		for (int i = 0; i < this.effects.size(); ++i)
		{
			SpawnEntry current;
			if ((current = (SpawnEntry)this.effects.get(i)) != null)
			{
				for (int j = 0; j < incoming.size(); ++j)
				{
					SpawnEntry update;
					if ((update = (SpawnEntry)incoming.get(j)) != null && current.entityId == update.entityId)
					{
						// The printed amount is the value from before this update.
						if (GameScreen.showDamage)
						{
							Game.console.print(Strings.damageTag, "+DAM: ", "" + current.amount, (byte)1, false);
						}

						current.amount = update.amount;
						current.kind = update.kind;
						// All three arrays are new and copied element by element, so the stored
						// entry shares no array with the update; update.values and update.extras
						// must be at least as long as update.types.
						current.types = new int[update.types.length];
						current.values = new int[update.types.length];
						current.extras = new int[update.types.length];

						for (int k = 0; k < current.types.length; ++k)
						{
							current.types[k] = update.types[k];
							current.values[k] = update.values[k];
							current.extras[k] = update.extras[k];
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Aplica as entradas de dano aos atores atingidos, mostra o dano e solicita a morte quando o HP chega a zero.
	 * Entradas cujo ator não existe mais são removidas da lista.
	 */
	public static void applyEffects(final ObjectList entries, final Actor2 source, final boolean notify)
	{
		for (int i = 0; i < entries.size(); ++i)
		{
			SpawnEntry entry;
			Actor2 victim;
			// An entry whose actor no longer resolves is removed, and i steps back so the element
			// shifted into this slot is not skipped.
			if ((victim = Actor2.findActor((int)(entry = (SpawnEntry)entries.get(i)).entityId, entry.slot)) == null)
			{
				entries.remove(entry);
				--i;
			}
			else if (victim.state != 4)
			{
				// hp can only go down here: with hp 80, delay 50 sets it to 50, while delay 90
				// leaves it at 80.
				if (entry.delay < victim.hp)
				{
					victim.hp = entry.delay;
				}

				// With notify false, hp is still capped but no effect, number or death follows.
				if (notify)
				{
					boolean special = applyEffect(entry, victim, source, source);
					// Style is 15 by default, 13 when the source is the local player, and 14 with
					// a negated amount when the source faces 1, overriding 13.
					int style = 15;
					int shownAmount = entry.amount;
					if (source == GameScreen.localPlayer)
					{
						style = 13;
					}

					if (source.facing == 1)
					{
						style = 14;
						shownAmount = -shownAmount;
					}

					if (source == GameScreen.localPlayer && GameScreen.showDamage)
					{
						Game.console.print(Strings.damageTag, "+DAM: ", "" + entry.amount, (byte)1, false);
					}

					// Numbers show whenever the local player is source or victim, and for everyone
					// else only when hideHits is off.
					if (source == GameScreen.localPlayer || victim == GameScreen.localPlayer || !Game.hideHits)
					{
						// A zero amount always uses style 17 and ignores the special flag.
						if (entry.amount == 0)
						{
							GameScreen.addEffect(shownAmount, entry.kind, victim.x, victim.y - victim.height, (byte)17);
						}
						else
						{
							if (special)
							{
								style = 16;
							}

							GameScreen.addEffect(shownAmount, entry.kind, victim.x, victim.y - victim.height, (byte)style);
						}
					}

					// Death can only be triggered inside the notify branch.
					if (victim.hp <= 0)
					{
						victim.onDeath(source);
					}
				}
			}
		}
	}

	/**
	 * Aplica ao alvo os efeitos de status da entrada e cria os efeitos visuais correspondentes.
	 * Retorna true quando o efeito 1010 foi aplicado.
	 */
	private static boolean applyEffect(final SpawnEntry entry, final Actor2 target, final Actor2 source, final Actor2 owner)
	{
		// Returns false if entry, target or source is null; owner is only passed on to the
		// effects.
		if (entry != null && target != null && source != null)
		{
			boolean special = false;

			for (int i = 0; i < entry.types.length; ++i)
			{
				// Type codes not listed below are skipped.
				switch (entry.types[i])
				{
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 15:
					case 16:
					case 17:
						// These status codes pass the code and its matching extra value to the
						// target.
						target.applyStat((short)entry.types[i], (short)entry.extras[i]);
						break;
					case 12:
						GameScreen.addEffect(entry.amount + Strings.damageSuffix, target.x, target.y - target.height, (byte)11);
						break;
					case 1010:
						// An amount of 1 or less ends the whole loop with false, so any later
						// types in the entry are not applied.
						if (entry.amount <= 1)
						{
							return false;
						}

						GameScreen.addEffect((short)20, 0, target.x, target.y - target.height / 2, (byte)target.team, owner);
						special = true;
						break;
					case 1013:
						GameScreen.addEffect((short)21, 0, target.x, target.y - target.height / 2, (byte)target.team, owner);
						break;
					case 1014:
						GameScreen.addEffect((short)23, 0, target.x, target.y - target.height / 2, source.x, source.y - source.height / 2, (byte)target.team, owner);
						break;
					case 1021:
					case 1022:
						// 1021 gives variant 1 and 1022 gives 0; the effect uses the source's
						// targetX and facing.
						GameScreen.addEffect((short)22, (byte)(entry.types[i] == 1021 ? 1 : 0), target.x, target.y - target.height / 2, source.targetX, source.facing, (byte)source.team, owner);
				}
			}

			// true only when a 1010 code with an amount above 1 was reached.
			return special;
		}
		else
		{
			return false;
		}
	}
}
