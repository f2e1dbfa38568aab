/*
 * Plays one staged attack on a single target, frame by frame: each private method is a timeline
 * keyed on the inherited frame counter that fires sounds, screen effects and target hits at fixed
 * frames, then calls finishAction once its end condition holds. The methods share target, the
 * world actor's position, lift and facing, the particles list and bounceSpeed, and several of them
 * branch on the inherited type value to vary effects and timing. Each strike pairs applyTarget
 * with effects at the target, shown when isSideAlive(2) is false, and effects at the attacker,
 * shown when isSideAlive(1) is false. Particle phases update and prune their list every frame and
 * finish only after duration has passed and the list is empty, so updating must go on after
 * spawning stops. animateFinale also moves the world actor through raised lifts and side toggles,
 * then swaps center and origin to start a curved return.
 */
package unnamed;

/*
 * 무대 연출씬 클래스
 */
public final class StageScene extends Actor {

    // 사운드 작동 여부
    private boolean soundEnabled;

    // 대상자
    private Actor2 target;

    // 파티클 리스트
    private ObjectList particles;

    // 타겟이 높이 뛰었을때 점점 느려지게 설정하기 위해 사용한다
    private int bounceSpeed;

    /*
     * 장면 1: 5프레임 간격의 연속 타격
     */
    private void animatePhaseOne() {
        // 대상이 존재하고 높이가 있으면 5프레임 간격으로 처리한다
        if (target != null && target.height > 0) {
            // While the target has positive height, a strike fires on frames 0, 5, 10 and so on;
            // with duration 20, that gives strikes on frames 0, 5, 10, 15 and 20, because the end
            // check below runs in the same call.
            if (frame % 5 == 0) {
                int sideNumber = 0;

                // Only type 0x21 passes side 2 to applyTarget and adds the effect at the target;
                // every other type passes side 0 and gets no target effect here.
                if (type == 0x21) {
                    sideNumber = 2;

                    if (isSideAlive(2) == false) {
                        GameScreen.addEffect((short) 0x08, 0, target.x, target.y - target.height / 2, facing, layer);
                    }
                }

                applyTarget(sideNumber, target);

                // Everything from here down is drawn at the attacker, so it is skipped whenever
                // isSideAlive(1) returns true, even though the hit above was still applied.
                if (isSideAlive(1) == false) {
                    /*
                     * 방향값 계산
                     */
                    int offsetX = 28;

                    // In this phase the horizontal offset follows world.facing; the other phases
                    // take the sign from this.facing.
                    if (world.facing == 0) {
                        offsetX = -28;
                    }

                    /*
                     * 해당 이펙트의 좌표값 계산
                     */
                    int x = world.x + offsetX;
                    // The point sits two thirds of the body height above the lifted feet, plus 10;
                    // for example, y 100, lift 0 and height 60 give 60/3 = 20, shifted left by one
                    // to 40, so 100 - 0 - 40 + 10 = 70.
                    int y = world.y - world.lift - ((world.height / 3) << 1) + 10;

                    // Every sound in this class is guarded by soundEnabled in the same way, so
                    // turning the flag off silences all phases while leaving every effect in
                    // place.
                    if (soundEnabled == true) {
                        float volume = Animation.volume;

                        Animation.play();
                    }

                    // Type 0xb0 moves the attacker effect back by scale << 3, which is scale times
                    // 8 (16 for scale 2), and puts it 5 lower than the default point instead of
                    // 10.
                    if (this.type == 0xb0) {
                        x = world.x + offsetX - (this.scale << 3);
                        y = world.y - world.lift - ((world.height / 3) << 1) + 5;

                        GameScreen.addEffect((short) 0x72, 0, x, y, (byte) world.facing, layer);

                        //
                        //맞음
                        //
                        x = target.x;

                        // The hit point is half the target's height above its lifted feet, so it
                        // rises with target.lift.
                        y = target.y - target.lift - target.height / 2;

                        GameScreen.addEffect((short) 0x0a, 0, x, y, facing, layer);

                    } else {
                        // All types other than 0xb0 draw two effects at the same point, and the
                        // first takes sideNumber as its variant, so type 0x21 gets variant 2 and
                        // the rest get variant 0.
                        GameScreen.addEffect((short) 0x19, sideNumber, x, y, facing, layer);

                        GameScreen.addEffect((short) 0x5d, 0, x, y, facing, layer);
                    }

                }
            }

        }

        /*
         * 종료 조건에 도달하면 액션을 끝낸다
         */
        if (this.frame >= duration) {
            // When the scene ends, type 0xb0 adds one last hit effect at the target, but only when
            // the attacker-side check passes.
            if (this.type == 0xb0 && isSideAlive(1) == false) {
                //
                //피격
                //
                int y = target.y - target.lift - target.height / 2;
                int x = target.x;

                GameScreen.addEffect((short) 0x0a, 0, x, y, this.facing,
                        layer);
            }

            // No return follows, so this runs on the frame where frame first reaches duration,
            // after that frame's strike.
            finishAction();
        }
    }

    /*
     * 장면 2 - 적에 대한 피격: 집중 공격
     */
    private void animatePhaseTwo() {
        /*
         * 20프레임 전까지 5프레임 간격으로 공격을 처리한다
         */
        if (this.frame < 20) {
            // Before frame 20 this gives pulses on frames 0, 5, 10 and 15, each with sound, a
            // status change on the target and an attacker effect.
            if ((frame % 5) == 0) {
                if (soundEnabled == true) {
                    float volume = Animation.volume;

                    Animation.play();
                }

                int offsetX = 28;

                if (this.facing == 0) {
                    offsetX = -28;
                }

                // The status call and the mode change share this check, so when isSideAlive(2) is
                // true the target keeps its status and mode.
                if (isSideAlive(2) == false) {
                    Actor.applyStatus(-6, this.target);

                    // Mode is set to 3 only when state is 1, and an existing mode 4 is kept.
                    if (this.target.state == 1 && this.target.mode != 4) {
                        this.target.mode = 3;
                    }

                    //데미지
                    GameScreen.addEffect((short) 0x8, 0, this.target.x, this.target.y - world.height / 2, facing, layer);
                }

                if (isSideAlive(1) == false) {
                    GameScreen.addEffect((short) 0x19, 2, world.x + offsetX, world.y - world.lift - ((world.height / 3) << 1) + 10, facing, layer);
                }
            }
        }

        // The offset here has the opposite sign to the ±28 strike offset: -15 for a nonzero facing
        // and +15 for facing 0, measured from originX.
        if (this.frame == 20) {
            if (soundEnabled == true) {
                float volume = Animation.volume;

                Animation.play();
            }

            int offsetX = -15;

            if (facing == 0) {
                offsetX = 15;
            }

            int x = this.originX + offsetX;
            int y = this.originY;

            // The local named type hides the type field inside this block; 450 is passed straight
            // to addTimedEffect.
            int type = 450;

            GameScreen.addTimedEffect((short) 171, 0, x, y, type, facing, this.layer);
        }

        // The closing strike on frame 32 is the only call to applyTarget in this phase; the
        // earlier pulses act on the target only through applyStatus.
        if (this.frame == 32) {
            if (this.soundEnabled == true) {
                float volume = Animation.volume;

                Animation.play();
            }

            int sideNumber = 2;

            // In most strikes of this class, updateRandomValue is called just before applyTarget.
            updateRandomValue(5, 5, 10, true);

            int x = 0;

            applyTarget(sideNumber, target);

            int offsetX = 28;

            if (facing == 0) {
                offsetX = -28;
            }

            int y = 0;

            if (isSideAlive(2) == false) {
                GameScreen.addEffect((short) 0x08, 0, this.target.x, this.target.y - world.height / 2, facing, layer);
            }

            // The attacker point uses the same two-thirds-height formula as the pulses, and it is
            // worked out even when the effect below is skipped.
            x = world.x + offsetX;

            y = world.y - world.lift - ((world.height / 3) << 1) + 10;

            if (isSideAlive(1) == false) {
                GameScreen.addEffect((short) 0x36, 2, x, y, facing, layer);
            }

        }

        // This phase ends on duration alone and does not wait on particles.
        if (this.frame >= duration) {
            finishAction();
        }
    }

    /*
     * 장면 3: 타입별 연속 공격
     */
    private void animatePhaseThree() {

        // Frame 4 gives the opening pulse for every type: a status change and an effect on the
        // target, plus an attacker effect.
        if (this.frame == 4) {
            if (soundEnabled == true) {
                float volume = Animation.volume;

                Animation.play();
            }

            int offsetX = 28;

            if (facing == 0) {
                offsetX = -28;
            }

            if (isSideAlive(2) == false) {
                Actor.applyStatus(-6, this.target);

                if (this.target.state == 1 && this.target.mode != 4) {
                    this.target.mode = 3;
                }

                //데미지
                GameScreen.addEffect((short) 0x8, 0, this.target.x, this.target.y - world.height / 2, facing, layer);
            }

            int x = world.x + offsetX;

            int y = world.y - world.lift - ((world.height / 3) << 1) + 10;

            if (isSideAlive(1) == false) {

                GameScreen.addEffect((short) 0x19, 2, x, y, facing, layer);
            }

        }

        // On frame 5 a timed effect appears at the origin and gets 150 as its value, a third of
        // the 450 used in the other phases.
        if (this.frame == 5) {
            if (this.soundEnabled == true) {
                float volume = Animation.volume;

                Animation.play();
            }

            int offsetX = -15;

            if (facing == 0) {
                offsetX = 15;
            }

            int x = this.originX + offsetX;
            int y = this.originY;

            int type = 150;

            GameScreen.addTimedEffect((short) 0x1e, 0, x, y, type, facing, this.layer);
        }

        // Type 0xb4 strikes on frames 13 and 17. Type 0xd4 strikes on the same frames and also
        // runs particles. Type 0x53 is tested in a separate if below, so it never depends on this
        // chain.
        if (this.type == 0xb4) {
            // 13, 17 프레임에서 타격
            if (this.frame == 13 || this.frame == 17) {
                if (this.soundEnabled == true) {
                    float volume = Animation.volume;

                    Animation.play();
                }

                int sideNumber = 2;

                updateRandomValue(5, 5, 10, true);

                int x = 0;

                applyTarget(sideNumber, target);

                int offsetX = 28;

                if (facing == 0) {
                    offsetX = -28;
                }

                int y = 0;

                if (isSideAlive(2) == false) {
                    GameScreen.addEffect((short) 0x08, 0, this.target.x, this.target.y - world.height / 2, facing, layer);
                    GameScreen.addEffect((short) 108, 0, target.x, target.y - world.height / 2, facing, layer);
                }

                x = world.x + offsetX;

                y = world.y - world.lift - ((world.height / 3) << 1) + 10;

                if (isSideAlive(1) == false) {
                    GameScreen.addEffect((short) 0x19, 2, x, y, facing, layer);
                    // The second attacker effect uses variant 7 on frame 13 and variant 6 on frame
                    // 17; type 0xd4 uses 9 instead of 6.
                    if (this.frame == 13) {
                        GameScreen.addEffect((short) 0x36, 7, x, y, facing, layer);
                    } else {
                        GameScreen.addEffect((short) 0x36, 6, x, y, facing, layer);
                    }

                }

            }

        } else if (this.type == 0xd4) {
            /*
             * 파티클을 갱신하고 수명이 다한 것은 제거한다
             */
            for (int i = 0; i < this.particles.size(); i++) {
                Particle particle = (Particle) this.particles.get(i);

                particle.update();

                if (particle.age >= particle.life) {
                    //remove from list
                    this.particles.remove(particle);

                    i--;
                }

            }

            /*
             * 매 3프레임 간격으로 파티클을 생성한다
             */
            if (this.frame < duration) {
                // While frame is below duration, one particle spawns every third frame, and none
                // spawn while Config.disabled is true; any particles already alive keep updating
                // either way.
                if (this.frame % 3 == 0) {
                    if (Config.disabled == false) {
                        Particle particle = new Particle();

                        particle.x = originX + RandomUtil.next(15);
                        // The spawn point sits 15 or more below originY, and the negative vy moves
                        // the particle toward smaller y, which this class treats as up, since it
                        // raises points by subtracting height.
                        particle.y = originY + 15 + RandomUtil.next(5);

                        particle.vx = RandomUtil.next(2);
                        particle.vy = -RandomUtil.between(1, 4);

                        // life caps age, so each particle is updated and removed by the loop above
                        // once age reaches it.
                        particle.life = RandomUtil.between(10, 14);

                        particles.add(particle);
                    }

                }

            }

            /*
             * 13, 17 프레임에서 타격
             */

            if (this.frame == 13 || this.frame == 17) {
                if (this.soundEnabled == true) {
                    float volume = Animation.volume;

                    Animation.play();
                }

                int sideNumber = 2;

                updateRandomValue(5, 5, 10, true);

                int x = 0;

                applyTarget(sideNumber, target);

                int offsetX = 28;

                if (facing == 0) {
                    offsetX = -28;
                }

                int y = 0;

                if (isSideAlive(2) == false) {
                    GameScreen.addEffect((short) 0x08, 0, this.target.x, this.target.y - world.height / 2, facing, layer);
                    GameScreen.addEffect((short) 108, 0, target.x, target.y - world.height / 2, facing, layer);
                }

                x = world.x + offsetX;

                y = world.y - world.lift - ((world.height / 3) << 1) + 10;

                if (isSideAlive(1) == false) {
                    GameScreen.addEffect((short) 0x19, 2, x, y, facing, layer);
                    if (this.frame == 13) {
                        GameScreen.addEffect((short) 0x36, 7, x, y, facing, layer);
                    } else {
                        GameScreen.addEffect((short) 0x36, 9, x, y, facing, layer);
                    }

                }

            }

        }

        /*
         * 15 프레임에서 타격
         */
        if (this.type == 0x53) {
            // Type 0x53 has one strike, on frame 15, and both of its attacker effects use the base
            // variants 2 and 0.
            if (this.frame == 15) {
                if (this.soundEnabled == true) {
                    float volume = Animation.volume;

                    Animation.play();
                }

                int sideNumber = 2;

                updateRandomValue(5, 5, 10, true);

                int x = 0;

                applyTarget(sideNumber, target);

                int offsetX = 28;

                if (facing == 0) {
                    offsetX = -28;
                }

                int y = 0;

                if (isSideAlive(2) == false) {
                    GameScreen.addEffect((short) 0x08, 0, this.target.x, this.target.y - world.height / 2, facing, layer);
                    GameScreen.addEffect((short) 108, 0, target.x, target.y - world.height / 2, facing, layer);
                }

                x = world.x + offsetX;

                y = world.y - world.lift - ((world.height / 3) << 1) + 10;

                if (isSideAlive(1) == false) {
                    GameScreen.addEffect((short) 0x19, 2, x, y, facing, layer);
                    GameScreen.addEffect((short) 0x36, 0, x, y, facing, layer);
                }

            }

        }

        //--------------------------------------------------
        //
        //Action END
        //
        //--------------------------------------------------
        if (this.frame >= duration) {

            // Type 0xd4 waits past duration until its particles have run out. Spawning has stopped
            // by then, so the list empties within at most one particle life. Every other type ends
            // on the first frame at duration.
            if (this.type != 0xd4 || particles.size() == 0) {
                finishAction();
            }
        }

    }

    /*
     * 장면 4
     */
    private void animatePhaseFour() {
        /*
         * 시간이 다 되고 파티클이 모두 사라지면 종료한다
         */
        if (this.frame >= duration) {
            // This end check runs before the particles update, so it sees the list left by the
            // previous frame, and the rest of the body still runs in the same call because no
            // return follows.
            if (particles.size() == 0) {
                finishAction();
            }

        }

        // Frame 1 gives the timed effect at the origin, with the same mirrored ±15 offset and
        // value 450 as the second phase.
        if (this.frame == 1) {
            if (this.soundEnabled == true) {
                float volume = Animation.volume;

                Animation.play();
            }

            int offsetX = -15;

            if (facing == 0) {
                offsetX = 15;
            }

            int x = this.originX + offsetX;
            int y = this.originY;

            int type = 450;

            GameScreen.addTimedEffect((short) 171, 0, x, y, type, facing, this.layer);
        }

        // The one strike falls on frame 10. It uses variant 5 for the extra target effect and for
        // the attacker effect, then adds one more effect beside the attacker.
        if (this.frame == 10) {
            if (this.soundEnabled == true) {
                float volume = Animation.volume;

                Animation.play();
            }

            int sideNumber = 2;

            updateRandomValue(5, 5, 10, true);

            int x = 0;

            applyTarget(sideNumber, target);

            int offsetX = 28;

            if (facing == 0) {
                offsetX = -28;
            }

            int y = 0;

            if (isSideAlive(2) == false) {
                GameScreen.addEffect((short) 0x08, 0, this.target.x, this.target.y - world.height / 2, facing, layer);
                GameScreen.addEffect((short) 108, 5, target.x, target.y - world.height / 2, facing, layer);
            }

            x = world.x + offsetX;

            y = world.y - world.lift - ((world.height / 3) << 1) + 10;

            if (isSideAlive(1) == false) {
                GameScreen.addEffect((short) 0x36, 5, x, y, facing, layer);
            }

            // This x uses 20 * scale in place of a facing-based sign; for example, scale 1 and
            // world.x 100 give 120. The y below ignores world.lift.
            x = world.x + 20 * scale;

            y = world.y - world.height / 2 + 2;

            GameScreen.addEffect((short) 0x77, 3, x, y, facing, layer);
        }

        // Frame 14 adds a second attacker effect with variant 6 and applies no hit.
        if (this.frame == 14) {
            int offsetX = 28;

            if (facing == 0) {
                offsetX = -28;
            }

            int x = world.x + offsetX;
            int y = world.y - world.lift - ((world.height / 3) << 1) + 10;

            if (isSideAlive(1) == false) {
                GameScreen.addEffect((short) 0x36, 6, x, y, facing, layer);
            }

        }

        // 파티클을 갱신하고 수명이 다한 것은 제거한다
        for (int i = 0; i < this.particles.size(); i++) {
            Particle particle = (Particle) this.particles.get(i);

            particle.update();

            if (particle.age >= particle.life) {
                //remove from list
                this.particles.remove(particle);

                i--;
            }

        }

        /*
         * 매 3프레임 간격으로 파티클을 생성한다
         */
        if (this.frame < duration) {
            // Particles spawn every third frame until duration, starting from the end check above,
            // which runs first; the list then drains before the phase can end.
            if (this.frame % 3 == 0) {
                if (Config.disabled == false) {
                    Particle particle = new Particle();

                    particle.x = originX + RandomUtil.next(15);
                    particle.y = originY + 15 + RandomUtil.next(5);

                    particle.vx = RandomUtil.next(2);
                    particle.vy = -RandomUtil.between(1, 4);

                    particle.life = RandomUtil.between(10, 14);

                    particles.add(particle);
                }

            }

        }

    }

    /*
     * 장면 5
     */
    private void animatePhaseFive() {
        /*
         * 시간이 다 되고 파티클이 모두 사라지면 종료한다
         */
        if (this.frame >= duration) {
            // The phase ends only when frame has passed duration and no particles remain, checked
            // before this frame's update.
            if (particles.size() == 0) {
                finishAction();
            }

        }

        // The timed effect fires on frame 0 here, one frame earlier than in the fourth phase, and
        // uses variant 1; apart from that, the two timelines match.
        if (this.frame == 0) {
            if (this.soundEnabled == true) {
                float volume = Animation.volume;

                Animation.play();
            }

            int offsetX = -15;

            if (facing == 0) {
                offsetX = 15;
            }

            int x = this.originX + offsetX;
            int y = this.originY;

            int type = 450;

            GameScreen.addTimedEffect((short) 171, 1, x, y, type, facing, this.layer);
        }

        if (this.frame == 10) {
            if (this.soundEnabled == true) {
                float volume = Animation.volume;

                Animation.play();
            }

            int sideNumber = 2;

            updateRandomValue(5, 5, 10, true);

            int x = 0;

            applyTarget(sideNumber, target);

            int offsetX = 28;

            if (facing == 0) {
                offsetX = -28;
            }

            int y = 0;

            // The target gets the same pair of effects as in the fourth phase, including variant 5
            // for the second one.
            if (isSideAlive(2) == false) {
                GameScreen.addEffect((short) 0x08, 0, this.target.x, this.target.y - world.height / 2, facing, layer);
                GameScreen.addEffect((short) 108, 5, target.x, target.y - world.height / 2, facing, layer);
            }

            x = world.x + offsetX;

            y = world.y - world.lift - ((world.height / 3) << 1) + 10;

            if (isSideAlive(1) == false) {
                GameScreen.addEffect((short) 0x36, 5, x, y, facing, layer);
            }

            x = world.x + 20 * scale;

            y = world.y - world.height / 2 + 2;

            // The frame-10 strike matches the fourth phase except for this side effect, which uses
            // 0xb6 instead of 0x77 at the same scale-based point.
            GameScreen.addEffect((short) 0xb6, 3, x, y, facing, layer);
        }

        if (this.frame == 14) {
            int offsetX = 28;

            if (facing == 0) {
                offsetX = -28;
            }

            int x = world.x + offsetX;
            int y = world.y - world.lift - ((world.height / 3) << 1) + 10;

            // On frame 14 the attacker effect with variant 6 plays only when the attacker-side
            // check passes, and no hit is applied.
            if (isSideAlive(1) == false) {
                GameScreen.addEffect((short) 0x36, 6, x, y, facing, layer);
            }

        }

        // 파티클을 갱신하고 수명이 다한 것은 제거한다
        for (int i = 0; i < this.particles.size(); i++) {
            Particle particle = (Particle) this.particles.get(i);

            particle.update();

            if (particle.age >= particle.life) {
                //remove from list
                this.particles.remove(particle);

                i--;
            }

        }

        /*
         * 매 3프레임 간격으로 파티클을 생성한다
         */
        if (this.frame < duration) {
            // The same every-third-frame spawn as the other particle phases, using the same random
            // ranges around the origin.
            if (this.frame % 3 == 0) {
                if (Config.disabled == false) {
                    Particle particle = new Particle();

                    particle.x = originX + RandomUtil.next(15);
                    particle.y = originY + 15 + RandomUtil.next(5);

                    particle.vx = RandomUtil.next(2);
                    particle.vy = -RandomUtil.between(1, 4);

                    particle.life = RandomUtil.between(10, 14);

                    particles.add(particle);
                }

            }

        }

    }

    /*
     * 파티클 이동: 수명이 다한 파티클 자리에 이펙트를 남긴다
     */
    private void animateParticles() {
        /*
         * 시간이 다 되고 파티클이 모두 사라지면 종료한다
         */
        if (this.frame >= duration) {
            // The end test comes first, so finishAction waits for the frame after the last
            // particle has been removed.
            if (particles.size() == 0) {
                finishAction();
            }

        }

        for (int i = 0; i < this.particles.size(); i++) {
            Particle particle = (Particle) this.particles.get(i);

            particle.update();

            if (particle.age >= particle.life) {
                // Each expiring particle leaves an effect behind: nextInt(3) + 1 picks a variant,
                // and type 0x112 always forces variant 2.
                int number = RandomUtil.nextInt(3) + 1;

                if (this.type == 0x112) {
                    number = 2;
                }

                // Variant 2 draws effect 0x47. The other variants draw 0x26 with the number as its
                // variant, and a spark is added when nextInt(4) returns 0; that spark uses variant
                // 3 after variant 1 and variant 8 otherwise.
                if (number == 2) {
                    GameScreen.addEffect((short) 0x47, 0, particle.x, particle.y, facing, this.layer);

                    if (RandomUtil.nextInt(4) == 0) {
                        GameScreen.addEffect((short) 0x6c, 4, particle.x, particle.y, facing, this.layer);
                    }

                } else {
                    GameScreen.addEffect((short) 0x26, number, particle.x, particle.y, facing, this.layer);

                    if (RandomUtil.nextInt(4) == 0) {
                        if (number == 1) {
                            GameScreen.addEffect((short) 0x6c, 3, particle.x, particle.y, facing, this.layer);
                        } else {
                            GameScreen.addEffect((short) 0x6c, 8, particle.x, particle.y, facing, this.layer);
                        }

                    }

                }

                //remove from list
                this.particles.remove(particle);

                // Stepping i back after the removal keeps the next particle from being skipped,
                // the same as in the other loops.
                i--;
            }

        }

        /*
         * 매 프레임마다 대상 주변에 파티클 2개를 생성한다
         */
        if (this.frame < duration) {
            // Unlike the other phases, this one spawns two particles every frame, placed around
            // the target's mid-height, not around the origin.
            if (Config.disabled == false) {
                for (int i = 0; i < 2; i++) {
                    Particle particle = new Particle();

                    particle.x = target.x + RandomUtil.next(15);
                    particle.y = target.y - target.height / 2 + RandomUtil.next(10);

                    particle.vx = RandomUtil.next(4);
                    // The velocities here are both non-negative, while the spawn in the other
                    // phases uses a negative vy.
                    particle.vy = RandomUtil.next(5);

                    particle.life = RandomUtil.between(10, 14);

                    particles.add(particle);
                }

            }

        }

    }

    /*
     * 승리 포즈
     */
    private void animateVictory() {
        // All of this runs once, on the frame where frame reaches duration, and finishAction
        // closes the scene in the same call.
        if (frame >= duration) {
            if (this.isSideAlive(1) == false) {
                int x = 0;

                // Three effects are set 20, 13 and 5 from world.x, mirrored by facing, all 10
                // above mid-body; for world.x 100 and facing 1, that gives x = 120, 113 and 105.
                x = world.x + ((facing == 0) ? -20 : 20);
                int y = world.y - world.lift - world.height / 2 - 10;
                GameScreen.addEffect((short) 0x10, 1, x, y, facing, layer);

                x = world.x + ((facing == 0) ? -13 : 13);
                y = world.y - world.lift - world.height / 2 - 10;
                GameScreen.addEffect((short) 0x10, 1, x, y, facing, layer);

                x = world.x + ((facing == 0) ? -5 : 5);
                y = world.y - world.lift - world.height / 2 - 10;
                GameScreen.addEffect((short) 0x10, 1, x, y, facing, layer);
            }

            //데미지
            if (isSideAlive(2) == false) {
                // The victory hit calls updateRandomValue with 3 and false, not the 5 and true
                // used by the strikes, and then applies side 1.
                updateRandomValue(3, 5, 10, false);

                applyTarget(1, target);

                GameScreen.addEffect((short) 0x0a, 0, target.x, target.y - target.lift - target.height / 2, facing, layer);
            }

            finishAction();
        }

    }

    /*
     * 패배 포즈
     */
    private void animateDefeat() {
        if (frame >= duration) {
            if (this.isSideAlive(1) == false) {
                int x = 0;

                // The defeat offsets are not mirrored: facing 0 gives -20, -13 and -5, while any
                // other facing gives 20, 15 and 10, and each effect sits 3 lower than the one
                // before.
                x = world.x + ((facing == 0) ? -20 : 20);
                int y = world.y - world.lift - world.height / 2 - 10;
                GameScreen.addEffect((short) 0x10, 0, x, y, facing, layer);

                x = world.x + ((facing == 0) ? -13 : 15);
                y = world.y - world.lift - world.height / 2 - 10 + 3;
                GameScreen.addEffect((short) 0x10, 0, x, y, facing, layer);

                x = world.x + ((facing == 0) ? -5 : 10);
                y = world.y - world.lift - world.height / 2 - 10 + 6;
                GameScreen.addEffect((short) 0x10, 0, x, y, facing, layer);
            }

            //데미지
            if (isSideAlive(2) == false) {
                // The defeat hit applies side 1 with no updateRandomValue call before it.
                applyTarget(1, target);

                GameScreen.addEffect((short) 0x0a, 0, target.x, target.y - target.lift - target.height / 2, facing, layer);
            }

            finishAction();
        }

    }

    /*
     * 마지막 장면: 대상을 띄워 연속 타격한 뒤 곡선 이동으로 돌아온다
     */
    private void animateFinale() {
        // The finale ends at duration, or sooner on any frame where isSideAlive(3) returns true.
        if (frame >= duration || this.isSideAlive(3) == true) {

            if (this.soundEnabled == true) {
                float volume = Animation.volume;

                Animation.play();
            }

            // The closing hit applies side 2 and draws an effect at the target's current lifted
            // position.
            if (this.isSideAlive(2) == false) {
                this.applyTarget(2, target);

                GameScreen.addEffect((short) 0x13, 0, target.x, target.y - target.lift - target.height / 2, facing, layer);
            }

            if (this.isSideAlive(1) == false) {
                byte prevState = this.facing;

                // The variant is 2 for type 0xb8, 3 for type 0xd8 and 0 for any other type.
                int eventId = (this.type == 0xb8) ? 2 : (this.type == 0xd8) ? 3 : 0;

                GameScreen.addEffect((short) 0x1a, eventId, target.x, target.y, facing, layer);

                // 이동을 멈춘다
                this.world.savedX = 0;

                this.world.savedY = 0;

                this.world.targetX = this.world.x;
                this.world.targetY = this.world.y;

                this.world.barrierActive = false;
            }

            finishAction();
        } else {
            // The bounds are exclusive, so the barrier is on for frames 13–19, 23–25, 29–31 and
            // 35–37 and off between the strikes on frames 20, 26 and 32.
            if ((frame > 12 && frame < 20)
                    || (frame > 22 && frame < 26)
                    || (frame > 28 && frame < 32)
                    || (frame > 34 && frame < 38)) {
                world.barrierActive = true;
            } else {
                world.barrierActive = false;
            }

            // Frame 17 snaps the world actor to the target's y and seeds bounceSpeed; the block
            // below then uses that value in the same call.
            if (frame == 17) {
                this.world.y = target.y;

                this.bounceSpeed = 8;
            }

            // 17~19 프레임에는 대상이 점점 느려지며 떠오른다
            if (frame < 20) {
                // On frames 17, 18 and 19 the target's lift grows by 8, 4 and then 2, 14 in all,
                // and bounceSpeed halves each time, ending at 1.
                if (frame >= 17) {
                    this.target.lift += this.bounceSpeed;

                    this.bounceSpeed /= 2;
                }

            } else if (frame >= 20 && frame < 26) {
                // Frames 20 to 25 override the bounce with fixed lifts of 20 for the target and 15
                // for the world actor.
                this.bounceSpeed = 0;
                this.target.lift = 20;
                this.world.lift = 15;
            }

            if (this.frame == 20) {
                if (this.soundEnabled == true) {
                    float volume = Animation.volume;

                    Animation.play();
                }

                updateRandomValue(5, 5, 10, true);

                int anf = 2;

                if (this.facing == 0) {
                    anf = -2;
                }

                // The world actor is placed anf before centerX, 2 to the left of it for a nonzero
                // facing, and half the target's height below centerY.
                this.world.x = this.centerX - anf;
                this.world.y = this.centerY + this.target.height / 2;

                applyTarget(0, target);

                //impact
                GameScreen.addEffect((short) 0x0a, 0, target.x, target.y - target.lift - target.height / 2, facing, layer);

                // Types 0xb8 and 0xd8 use the negative variant -1 and move the effect 10 along
                // facing instead of 2.
                int eventId = 1;

                if (this.type == 0xb8 || this.type == 0xd8) {
                    eventId = -1;

                    anf = 10;

                    if (this.facing == 0) {
                        anf = -10;
                    }

                }

                int x = world.x + anf;
                // For example, world.y 100, lift 15 and height 60 give 100 - 15 - 30 - 10 + 5 =
                // 40.
                int y = world.y - world.lift - world.height / 2 - 10 + 5;

                GameScreen.addEffect((short) 0x10, eventId, x, y, facing, layer);

                if (this.type == 0xd8) {
                    GameScreen.addEffect((short) 0x88, 0, x, y, facing, layer);
                }

            }

            // Frames 26 to 31 hold lifts of 30 and 25. The frame-26 strike below runs after this,
            // so it already draws at the higher lift.
            if (frame >= 26 && frame < 32) {
                this.target.lift = 30;
                this.world.lift = 25;
            }

            if (this.frame == 26) {
                if (this.soundEnabled == true) {
                    float volume = Animation.volume;

                    Animation.play();
                }

                updateRandomValue(5, 5, 10, true);

                // world.facing is copied from facing right after toggleSide, so the world actor
                // and this scene agree before the offsets are chosen.
                toggleSide();

                this.world.facing = this.facing;

                int anf = 30;

                if (this.facing == 0) {
                    anf = -30;
                }

                // The second strike puts the world actor 30 from center instead of 2, and its
                // effect drops the extra -10 used in the other strikes.
                this.world.x = this.centerX - anf;
                this.world.y = this.centerY + this.target.height / 2;

                applyTarget(0, target);

                //impact
                GameScreen.addEffect((short) 0x0a, 0, target.x, target.y - target.lift - target.height / 2, facing, layer);

                // The variant is 2, or -2 with an offset of 15 for types 0xb8 and 0xd8.
                int eventId = 2;

                if (this.type == 0xb8 || this.type == 0xd8) {
                    eventId = -2;

                    anf = 15;

                    if (this.facing == 0) {
                        anf = -15;
                    }

                }

                int x = world.x + anf;
                int y = world.y - world.lift - world.height / 2 + 5;

                GameScreen.addEffect((short) 0x10, eventId, x, y, facing, layer);
            }

            // The third strike comes after another toggleSide and has no updateRandomValue call
            // before applyTarget.
            if (this.frame == 32) {
                if (this.soundEnabled == true) {
                    float volume = Animation.volume;

                    Animation.play();
                }

                toggleSide();

                this.world.facing = this.facing;

                int anf = 20;

                if (this.facing == 0) {
                    anf = -20;
                }

                this.world.x = this.centerX - anf;
                this.world.y = this.centerY + this.target.height / 2;

                applyTarget(0, target);

                // The lifts are raised after applyTarget and before the effect, so the 0x13 effect
                // is drawn at lift 40.
                this.target.lift = 40;
                this.world.lift = 35;

                GameScreen.addEffect((short) 0x13, 0, target.x, target.y - target.lift - target.height / 2, facing, layer);

                int eventId = 1;

                if (this.type == 0xb8 || this.type == 0xd8) {
                    eventId = -1;

                    anf = 10;

                    if (this.facing == 0) {
                        anf = -10;
                    }

                }

                int x = world.x + anf;
                int y = world.y - world.lift - world.height / 2 - 10 + 5;

                GameScreen.addEffect((short) 0x10, eventId, x, y, facing, layer);
            }

            /*
             * 중심 좌표와 기준 좌표를 맞바꾸고 곡선 이동값을 산출한다
             */
            if (this.frame == 38) {
                // Frame 38 swaps center and origin, so the world actor sits anf before the old
                // center, and the curve is aimed toward the old origin.
                toggleSide();

                this.world.facing = this.facing;

                CircleEffect circle = new CircleEffect();

                int anf = 20;

                if (this.facing == 0) {
                    anf = -20;
                }

                int temp;

                temp = this.centerX;
                this.centerX = this.originX;
                this.originX = temp;

                temp = this.centerY;
                this.centerY = this.originY;
                this.originY = temp;

                // For example, origin (50, 80), center (150, 80) and facing 1 (anf 20) become
                // center 50 and origin 150 after the swap, so anfX = 50 - 130 = -80, anfY = 0, and
                // world.x = 130.
                int anfX = this.centerX - (this.originX - anf);
                int anfY = this.centerY - this.originY;

                this.world.x = this.originX - anf;
                this.world.y = this.originY;

                // Both lifts drop to 0 so the return path starts on the ground.
                this.world.lift = 0;

                this.target.lift = 0;

                // calculateCurve fills circle; its step becomes the saved per-frame movement, with
                // y negated, and its end point becomes the movement target.
                calculateCurve(anfX, anfY, circle);

                this.world.savedX = circle.stepX;
                this.world.savedY = -circle.stepY;

                this.world.targetX = circle.endX;
                this.world.targetY = circle.endY;
            }

            if (frame > 38) {
                // From frame 39 onward the distance to the target point is checked on every frame
                // until the finale ends.
                int dist = Actor2.distance(this.world.x, this.world.y, this.world.targetX, this.world.targetY);

                // Inside stopDistance the movement stops as it does at the end: the steps are
                // zeroed and the target point is set to the current position.
                if (dist < stopDistance) {
                    // 목표에 가까워지면 이동을 멈춘다
                    this.world.savedX = 0;
                    this.world.savedY = 0;

                    this.world.targetX = this.world.x;
                    this.world.targetY = this.world.y;
                }

            }
        }

    }

}
