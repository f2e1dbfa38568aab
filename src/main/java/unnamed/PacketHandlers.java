package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The handlers of the server's messages, one a command code (ServerConnection routes them).
 * README.md lists the messages that the codes carry; a code that no part of the client reads
 * yet is only logged, as ServerConnection logs an unknown code.
 */
public class PacketHandlers {
    // The party of the local player: its id (-1 for none) and its leader's name.
    public static int partyId = -1;

    public static String partyLeader = "";

    private static void notJoined(int command) {
        System.out.println(">>>>>>>>client k co cmd=" + command);
    }

    public void handleCmdM108(Packet packet) { notJoined(-108); }
    public static void handleCmdM107(Packet packet) { notJoined(-107); }
    public static void handleCmdM105(Packet packet) { notJoined(-105); }
    public static void handleCmdM104(Packet packet) { notJoined(-104); }
    public static void handleCmdM103(Packet packet) { notJoined(-103); }
    // -101 (and -51): the login is accepted; it is kept for the next start.
    public void handleCmdM101(Packet packet) {
        try {
            String name = packet.readUTF();
            String password = packet.readUTF();
            Game.closeDialog();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(name);
            out.writeByte(Game.serverIndex);
            // The title's Continue names the account of MAIN_user_last and fills MAIN_frist_login's.
            RandomUtil.saveRecord("MAIN_user_last", bytes.toByteArray());
            RandomUtil.saveRecord("MAIN_frist_login", bytes.toByteArray());
            bytes.reset();
            out.writeUTF(name);
            out.writeUTF(password);
            RandomUtil.saveRecord("MAIN_user_pass", bytes.toByteArray());
            Navigator.loadSaved();
            // The title's buttons are built again with Continue, as a server's choice builds them.
            Game.loginScreen.performAction(5, Game.serverIndex);
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    public static void handleCmdM100(Packet packet) { notJoined(-100); }
    public static void handleCmdM97(Packet packet) { notJoined(-97); }
    public static void handleCmdM96(Packet packet) { notJoined(-96); }
    public static void handleCmdM95(Packet packet) { notJoined(-95); }
    public void handleCmdM94(Packet packet) { notJoined(-94); }
    public void handleCmdM93(Packet packet) { notJoined(-93); }
    public static void handleCmdM91(Packet packet) { notJoined(-91); }
    public static void handleCmdM90(Packet packet) { notJoined(-90); }
    public void handleCmdM89(Packet packet) { notJoined(-89); }
    public static void handleCmdM88() { notJoined(-88); }
    public static void handleCmdM86(Packet packet) { notJoined(-86); }
    public static void handleCmdM85(Packet packet) { notJoined(-85); }
    public static void handleCmdM84(Packet packet) { notJoined(-84); }
    public void handleCmdM83(Packet packet) { notJoined(-83); }
    public static void handleCmdM82(Packet packet) { notJoined(-82); }
    public static void handleCmdM81(Packet packet) { notJoined(-81); }
    public static void handleCmdM80(Packet packet) { notJoined(-80); }
    public static void handleCmdM79(Packet packet) { notJoined(-79); }
    public static void handleCmdM78(Packet packet) { notJoined(-78); }
    public void handleCmdM77(Packet packet) { notJoined(-77); }
    public static void handleCmdM75(Packet packet) { notJoined(-75); }
    public static void handleCmdM74(Packet packet) { notJoined(-74); }
    public static void handleCmdM73(Packet packet) { notJoined(-73); }
    public static void handleCmdM72(Packet packet) { notJoined(-72); }
    public static void handleCmdM71(Packet packet) { notJoined(-71); }
    public static void handleCmdM70(Packet packet) { notJoined(-70); }
    public static void handleCmdM69(Packet packet) { notJoined(-69); }
    public static void handleCmdM67(Packet packet) { notJoined(-67); }
    public static void handleCmdM66(Packet packet) { notJoined(-66); }
    public static void handleCmdM64(Packet packet) { notJoined(-64); }
    public static void handleCmdM63(Packet packet) { notJoined(-63); }
    // -62: the merge screen: op 0 opens it (title, count (byte), then the items as in 20: the
    // result, then the ingredients, each with its count for one); op 1 the result (mode (byte),
    // then the item made, as in 20), which closes the wait's dialog.
    public static void handleCmdM62(Packet packet) {
        try {
            byte op = packet.readByte();
            if (op == 0) {
                String title = packet.readUTF();
                Entry[] items = new Entry[packet.readByte()];
                for (int i = 0; i < items.length; i++)
                    items[i] = Entry.read(packet);
                if (ItemMergeScreen.instance == null)
                    ItemMergeScreen.instance = new ItemMergeScreen();
                ItemMergeScreen.instance.open(title, items);
                if (Game.currentScreen != ItemMergeScreen.instance)
                    ItemMergeScreen.instance.enter(Game.currentScreen);
            } else if (ItemMergeScreen.instance != null) {
                byte mode = packet.readByte();
                Game.closeDialog();
                ItemMergeScreen.instance.setItem(Entry.read(packet), mode);
            }
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    // -61: the dice table: op 0 opens it over the screen shown (or in place of the table shown):
    // title, the amounts on side 1 and side 0, the pot (ints), the side of the character's bet
    // (byte, -1 none), the round's seconds left (short); op 1 the round's result: side, the three
    // dice, 1 to roll them (bytes); op 2 after a bet: the amounts, the pot, the bet's side; op 3
    // the amounts.
    public static void handleCmdM61(Packet packet) {
        try {
            byte op = packet.readByte();
            TaiXiuPanel table = TaiXiuPanel.instance;
            if (op == 0) {
                BaseScreen under = Game.currentScreen instanceof TaiXiuPanel ? Game.currentScreen.parent : Game.currentScreen;
                TaiXiuPanel.instance = new TaiXiuPanel(packet.readUTF(), packet.readInt(), packet.readInt(), packet.readInt(), packet.readByte(), packet.readShort());
                TaiXiuPanel.instance.enter(under);
            } else if (table != null && op == 1) {
                table.setResult(packet.readByte(), packet.readByte(), packet.readByte(), packet.readByte(), packet.readByte() == 1);
            } else if (table != null && op == 2) {
                table.setBetLimits(packet.readInt(), packet.readInt(), packet.readInt(), packet.readByte());
            } else if (table != null) {
                table.setAmounts(packet.readInt(), packet.readInt());
            }
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    public static void handleCmdM60(Packet packet) { notJoined(-60); }
    public static void handleCmdM59(Packet packet) { notJoined(-59); }
    public static void handleCmdM58(Packet packet) { notJoined(-58); }
    public static void handleCmdM57(Packet packet) { notJoined(-57); }
    public static void handleCmdM56(Packet packet) { notJoined(-56); }
    public static void handleCmdM55(Packet packet) { notJoined(-55); }
    public void handleCmdM54(Packet packet) { notJoined(-54); }
    public static void handleCmdM53(Packet packet) { notJoined(-53); }
    public void handleCmdM52(Packet packet) { notJoined(-52); }
    public void handleCmdM50(Packet packet) { notJoined(-50); }
    public void handleCmdM49(Packet packet) { notJoined(-49); }
    public void handleCmdM48(Packet packet) { notJoined(-48); }
    public static void handleCmdM47(Packet packet) { notJoined(-47); }
    public static void handleCmdM45(Packet packet) { notJoined(-45); }
    public static void handleCmdM44(Packet packet) { notJoined(-44); }
    public void handleCmdM42(Packet packet) { notJoined(-42); }
    public static void handleCmdM41(Packet packet) { notJoined(-41); }
    public static void handleCmdM40() { notJoined(-40); }
    public static void handleCmdM39(Packet packet) { notJoined(-39); }
    public static void handleCmdM37(Packet packet) { notJoined(-37); }
    public static void handleCmdM35(Packet packet) { notJoined(-35); }
    public static void handleCmdM34(Packet packet) { notJoined(-34); }
    public static void handleCmdM33(Packet packet) { notJoined(-33); }
    public void handleCmdM32(Packet packet) { notJoined(-32); }
    public static void handleCmdM31(Packet packet) { notJoined(-31); }
    public void handleCmdM30(Packet packet) { notJoined(-30); }
    // -29: the server's form for a new account: its title and the labels of its fields.
    public void handleCmdM29(Packet packet) {
        try {
            Dialog form = new Dialog();
            form.title = packet.readUTF();
            String[] labels = new String[packet.readByte()];
            for (int i = 0; i < labels.length; i++)
                labels[i] = packet.readUTF();
            form.setInputs(labels);
            form.addButton(LoginScreen.backButton);
            form.addButton(new Button(Strings.back, 2, Game.loginForm));
            Game.closeDialog();
            LoginScreen.accountList = form;
            Game.accountForm = form;
            form.show();
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    // -28: an item lies on the ground (a Monster that lies still, state 20): id, type (its kind: 3
    // equipment, 4 a potion, 7 a material), its pick-up class (the auto pick-up's choices mark it),
    // x, y. The tutorial's item step, waiting, points at the first one.
    public void handleCmdM28(Packet packet) {
        try {
            short id = packet.readShort();
            SpawnInfo info = new SpawnInfo(id, packet.readByte(), 0, 0);
            info.typeId = packet.readShort();
            info.state = 20;
            info.hasData = true;
            Monster item = new Monster(id, packet.readShort(), packet.readShort(), info);
            item.type = item.kind = info.type;
            placeAt(item, item.x, item.y);
            GameScreen.players.addElement(item);
            if (GameScreen.targetIndex == 9) {
                MenuButton.removeByType(8);
                GameScreen.menuButtons.addElement(new MenuButton(8, 0));
            }
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    // -26: a message from the server, such as a refusal.
    public static void handleCmdM26(Packet packet) {
        try {
            Game.showMessage(packet.readUTF());
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    public static void handleCmdM25(Packet packet) { notJoined(-25); }
    // -24: the local player enters the world.
    public static void handleCmdM24(Packet packet) {
        try {
            Player hero = new Player();
            hero.id = hero.netId = packet.readShort();
            hero.name = hero.playerName = packet.readUTF();
            hero.headType = hero.classId = packet.readByte();
            hero.headId = packet.readShort();
            hero.hairId = packet.readShort();
            hero.x = packet.readShort();
            hero.y = packet.readShort();
            hero.hp = packet.readInt();
            hero.lastX = hero.safeX = hero.x;
            hero.lastY = hero.safeY = hero.y;
            Game.closeDialog();
            new GameScreen(hero).show();
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    // -23: another player is in the world: id, name, class, head, hair, x, y, hit points.
    public void handleCmdM23(Packet packet) {
        try {
            short id = packet.readShort();
            PlayerShipActor other = new PlayerShipActor(id, (byte) 0, packet.readUTF(), 0, 0);
            other.netId = id;
            other.headType = packet.readByte();
            CharCreateScreen.applyCharType(other, false);
            other.headId = packet.readShort();
            other.hairId = packet.readShort();
            placeAt(other, packet.readShort(), packet.readShort());
            other.hp = packet.readInt();
            GameScreen.players.addElement(other);
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }

    // Puts a new object at (x, y) and keeps the spot as the object's last reported one.
    private static void placeAt(Actor2 actor, int x, int y) {
        actor.x = actor.lastX = actor.safeX = x;
        actor.y = actor.lastY = actor.safeY = y;
        GameScreen.spawns.addElement(new SpawnInfo(actor.id, actor.type, x, y));
    }
    // -20: an object walks: its type (0 a player, 1 a monster), id and where to.
    public void handleCmdM20(Packet packet) {
        try {
            byte type = packet.readByte();
            Actor2 actor = Actor2.find(packet.readShort(), type);
            int x = packet.readShort();
            int y = packet.readShort();
            if (actor != null) {
                actor.moveTo(x, y);
                SpawnInfo record = GameScreen.findEffect(actor.id, type);
                record.x = x;
                record.y = y;
            }
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    // -19: an object leaves the world: its type and id.
    public void handleCmdM19(Packet packet) {
        try {
            byte type = packet.readByte();
            short id = packet.readShort();
            GameScreen.players.removeElement(Actor2.find(id, type));
            GameScreen.spawns.removeElement(GameScreen.findEffect(id, type));
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    // -15: a monster spawns: id, x, y, its spawn record (type, state, kind, variant, group, flags,
    // tier, extra) and its hit points.
    public void handleCmdM15(Packet packet) {
        try {
            short id = packet.readShort();
            int x = packet.readShort();
            int y = packet.readShort();
            SpawnInfo info = new SpawnInfo(id, (byte) 1, x, y);
            info.typeId = packet.readShort();
            info.state = packet.readByte();
            info.kind = packet.readByte();
            info.variant = packet.readByte();
            info.group = packet.readByte();
            info.flags = packet.readByte();
            info.tier = packet.readByte();
            info.extra = packet.readShort();
            info.hasData = true;
            Monster monster = new Monster(id, x, y, info);
            monster.type = 1;
            monster.kind = 1;
            monster.group = info.group;
            monster.role = info.tier;
            monster.hp = packet.readInt();
            monster.playerName = packet.readUTF();
            GameScreen.players.addElement(monster);
            GameScreen.spawns.addElement(info);
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    // -13: a skill cast: the caster's type (byte) and id, the action id, then its hits, each the
    // target's type (byte) and id, the damage and the target's hit points after it (ints). The
    // world screen plays it as a StageScene.
    public static void handleCmdM13(Packet packet) {
        try {
            byte casterType = packet.readByte();
            Actor2 caster = Actor2.find(packet.readShort(), casterType);
            short actionId = packet.readShort();
            ObjectList hits = new ObjectList();
            for (int i = packet.readByte(); i > 0; i--) {
                SpawnEntry hit = new SpawnEntry();
                hit.targetType = packet.readByte();
                hit.targetId = packet.readShort();
                hit.amount = packet.readInt();
                hit.delay = packet.readInt();
                hit.types = new int[0];
                hit.values = new int[0];
                hit.extras = new int[0];
                hits.addElement(hit);
            }
            if (caster == null)
                return;
            // The auto PK attacks again once its last attack is answered.
            if (caster == GameScreen.localPlayer)
                AutoFight.enabled = true;
            StageScene scene = new StageScene(actionId, 0, caster, hits);
            scene.face(caster.facing);
            GameScreen.firingObjects.addElement(scene);
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    // -12: a monster's hit points; at zero it plays its death and is then removed.
    public void handleCmdM12(Packet packet) {
        try {
            Actor2 monster = Actor2.find(packet.readShort(), (byte) 1);
            int hp = packet.readInt();
            if (monster != null) {
                monster.hp = hp;
                if (hp <= 0 && monster instanceof Creature)
                    ((Creature) monster).startDeath(monster.x < GameScreen.localPlayer.x ? -4 : 4, -2);
            }
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    // -11: a pet appears with its owner: id, the owner's id, its sprite and variant.
    public void handleCmdM11(Packet packet) {
        try {
            EffectSprite pet = new EffectSprite(packet.readShort(), packet.readShort(), packet.readShort(), packet.readByte());
            GameScreen.players.addElement(pet);
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    // -10: an aggressive monster chases a player: the monster's id and the player's id. It gives
    // up after its chase time and walks home.
    public void handleCmdM10(Packet packet) {
        try {
            Actor2 found = Actor2.find(packet.readShort(), (byte) 1);
            Actor2 target = Actor2.find(packet.readShort(), (byte) 0);
            if (found instanceof Creature && target != null) {
                Creature monster = (Creature) found;
                int[] home = {monster.spawnX, monster.spawnY};
                monster.aggressive = true;
                monster.startPursuit(target, home, null, home);
            }
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    // -7: the tutorial's next bubble: its type and option.
    public void handleCmdM7(Packet packet) {
        try {
            GameScreen.menuButtons.addElement(new MenuButton(packet.readByte(), packet.readByte()));
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    // -6: an NPC: id, name, x, y.
    public static void handleCmdM6(Packet packet) {
        try {
            Actor2 npc = new Actor2();
            npc.id = packet.readShort();
            npc.type = 2;
            npc.kind = 2;
            npc.playerName = packet.readUTF();
            placeAt(npc, packet.readShort(), packet.readShort());
            GameScreen.players.addElement(npc);
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    // -5: the local player's quests: bread, the bag's size and its items (bytes), then each quest:
    // type, NPC id, target NPC id, NPC name, reward (int), taken (byte), description and parts
    // (label, done, required).
    public void handleCmdM5(Packet packet) {
        try {
            Player2.actionCount = packet.readByte();
            Player2.savedCount = Player2.gameTime = Player2.inventorySize = packet.readByte();
            // The bag's items come by themselves (20).
            packet.readByte();
            Player2.quest.removeAllElements();
            for (int i = packet.readByte(); i > 0; i--) {
                AutoPathNode node = new AutoPathNode();
                node.type = packet.readByte();
                node.ownerId = packet.readShort();
                node.targetId = packet.readShort();
                node.ownerName = packet.readUTF();
                node.amount = packet.readInt();
                node.sub = packet.readByte();
                node.description = packet.readUTF();
                for (int j = packet.readByte(); j > 0; j--) {
                    EventPart part = new EventPart();
                    part.kind = 2;
                    part.label = packet.readUTF();
                    part.current = packet.readShort();
                    part.required = packet.readShort();
                    node.parts.addElement(part);
                }
                Player2.quest.addElement(node);
            }
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    // -4: a chat line: private (1) or to everyone (0), the sender, the text. A private line goes to
    // its sender's tab, which it opens when there is none.
    public static void handleCmdM4(Packet packet) {
        try {
            boolean personal = packet.readByte() == 1;
            String sender = packet.readUTF();
            String text = packet.readUTF();
            Game.chatScreen.openTab(personal ? sender : Strings.worldChannel, sender + ": ", text, (byte) 0, false);
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    // -2: the account has no character yet: the character creation opens.
    public static void handleCmdM2() {
        Game.closeDialog();
        CharCreateScreen.getInstance().enter(Game.currentScreen);
    }
    public void handleCmd0(Packet packet) { notJoined(0); }
    public static void handleCmd1(Packet packet) { notJoined(1); }
    public static void handleCmd2(Packet packet) { notJoined(2); }
    public static void handleCmd3(Packet packet) { notJoined(3); }
    public static void handleCmd4(Packet packet) { notJoined(4); }
    public static void handleCmd5(Packet packet) { notJoined(5); }
    public static void handleCmd6(Packet packet) { notJoined(6); }
    public static void handleCmd7(Packet packet) { notJoined(7); }
    public static void handleCmd9(Packet packet) { notJoined(9); }
    public static void handleCmd10(Packet packet) { notJoined(10); }
    public static void handleCmd11(Packet packet) { notJoined(11); }
    public static void handleCmd12(Packet packet) { notJoined(12); }
    public static void handleCmd13(Packet packet) { notJoined(13); }
    public static void handleCmd14(Packet packet) { notJoined(14); }
    public static void handleCmd15(Packet packet) { notJoined(15); }
    public static void handleCmd16(Packet packet) { notJoined(16); }
    public static void handleCmd17(Packet packet) { notJoined(17); }
    public static void handleCmd18(Packet packet) { notJoined(18); }
    public void handleCmd19(Packet packet) { notJoined(19); }
    // 20: the bag: its size, the sale's rates (usable items, equipment, the equipment's cap), then
    // its items (Entry.read). The character window shows it again.
    public static void handleCmd20(Packet packet) {
        try {
            Player2.gameTime = Player2.inventorySize = packet.readByte();
            InventoryTab.sellRate = packet.readShort();
            InventoryTab.sellRateLow = packet.readShort();
            InventoryTab.sellCapLow = packet.readShort();
            Player2.inventory.removeAllElements();
            for (int i = packet.readByte(); i > 0; i--)
                Player2.inventory.addElement(Entry.read(packet));
            EffectTabScreen.rebuild = true;
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }

    // 21: the character: hit points and energy (ints, with their most), what it wears (slot, then
    // the item), its values (shorts) and money.
    public static void handleCmd21(Packet packet) {
        try {
            GameScreen.localPlayer.hp = Player2.hp = packet.readInt();
            // A fallen character brought back (a revive item) stands again.
            if (Player2.hp > 0 && GameScreen.localPlayer.state == 4)
                GameScreen.localPlayer.state = 0;
            Player2.maxHp = packet.readInt();
            Player2.mp = packet.readInt();
            Player2.maxMp = packet.readInt();
            GameScreen.localPlayer.equipment.clear();
            for (int i = packet.readByte(); i > 0; i--)
                GameScreen.localPlayer.equipment.put("" + packet.readByte(), Entry.read(packet));
            Player2.values = new int[packet.readByte()];
            for (int i = 0; i < Player2.values.length; i++)
                Player2.values[i] = packet.readShort();
            Player2.money = packet.readInt();
            EffectTabScreen.rebuild = true;
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    // 22: the stat points: unspent (short), then each attribute: name, level (byte), bonus (short)
    // and its values (count, then name and number); then the character's values (count, then id,
    // name and number).
    public static void handleCmd22(Packet packet) {
        try {
            Player2.gold = packet.readShort();
            ShopItem[] attributes = new ShopItem[packet.readByte()];
            for (int i = 0; i < attributes.length; i++) {
                attributes[i] = new ShopItem();
                attributes[i].name = packet.readUTF();
                attributes[i].level = packet.readByte();
                attributes[i].bonus = packet.readShort();
                attributes[i].entryIds = new EntryData[packet.readByte()];
                for (int j = 0; j < attributes[i].entryIds.length; j++) {
                    attributes[i].entryIds[j] = new EntryData();
                    attributes[i].entryIds[j].name = packet.readUTF();
                    attributes[i].entryIds[j].value = packet.readInt();
                }
            }
            ShopScreen.setItems(attributes);
            GameScreen.localPlayer.inventory.removeAllElements();
            for (int i = packet.readByte(); i > 0; i--) {
                ItemEntry line = new ItemEntry();
                line.id = packet.readByte();
                line.name = packet.readUTF();
                line.value = packet.readInt();
                GameScreen.localPlayer.inventory.addElement(line);
            }
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    // 23: the skills: unspent points (short), how many aura skills may be learned, the highest
    // level (bytes), count (byte), then each skill: id (short), name, description, level (-1 not
    // learned), group, type (bytes), template, variant (shorts), experience, cooldown (ints).
    public static void handleCmd23(Packet packet) {
        try {
            Player2.skillPoints = packet.readShort();
            Player2.typeThreeLimit = packet.readByte();
            ShopItem.maxLevel = packet.readByte();
            Player.listSkill.removeAllElements();
            int highest = 0;
            for (int i = packet.readByte(); i > 0; i--) {
                ShopItem skill = new ShopItem();
                skill.id = packet.readShort();
                skill.name = packet.readUTF();
                skill.description = packet.readUTF();
                skill.level = packet.readByte();
                skill.category = packet.readByte();
                skill.type = packet.readByte();
                skill.templateId = packet.readShort();
                skill.variantId = packet.readShort();
                skill.experience = packet.readInt();
                skill.cooldown = packet.readInt();
                Player.listSkill.addElement(skill);
                highest = Math.max(highest, skill.id);
            }
            Player2.skillLevels = new int[highest + 1];
            for (int i = 0; i < Player.listSkill.size(); i++) {
                ShopItem skill = (ShopItem) Player.listSkill.elementAt(i);
                Player2.skillLevels[skill.id] = skill.level;
            }
            EffectTabScreen.rebuild = true;
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    // 24: another player's card (the other-player menu's Information): id (short), level (byte),
    // hit points, their most, energy, its most (ints), what it wears (count, then slot and item as
    // in 20). The card opens over the world.
    public static void handleCmd24(Packet packet) {
        try {
            Actor2 player = Actor2.find(packet.readShort(), 0);
            int level = packet.readByte();
            int[] points = {packet.readInt(), packet.readInt(), packet.readInt(), packet.readInt()};
            ObjectMap worn = new ObjectMap();
            for (int i = packet.readByte(); i > 0; i--)
                worn.put("" + packet.readByte(), Entry.read(packet));
            if (player == null)
                return;
            player.name = player.playerName;
            player.level = level;
            player.hp = points[0];
            player.maxHp = points[1];
            player.mp = points[2];
            player.maxMp = points[3];
            player.equipment = worn;
            Game.dialog = new QuickSlotPanel(player);
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    // 25: the crew: name, captain, flag (short), level, experience, its need (ints), level-up state
    // (byte), members, their most, rank, wins, ranking, rubies, honor (ints), stat points (short),
    // the stats (count, then ints), the highest stat (int), announcement, the character's role
    // (byte). The clan window lays its page out again, where it was scrolled to and chosen.
    public static void handleCmd25(Packet packet) {
        try {
            PlayerInfo crew = GameScreen.instance.playerInfo;
            crew.name = packet.readUTF();
            crew.leaderName = crew.title = packet.readUTF();
            crew.emblemId = crew.iconId = packet.readShort();
            crew.level = packet.readInt();
            crew.experience = packet.readInt();
            crew.experienceNeeded = packet.readInt();
            crew.levelUpState = packet.readByte();
            crew.memberCount = crew.currentValue = packet.readInt();
            crew.maxMembers = crew.maxValue = packet.readInt();
            crew.rank = packet.readInt();
            crew.wins = packet.readInt();
            crew.treasury = crew.points = packet.readInt();
            crew.reputation = packet.readInt();
            crew.honor = packet.readInt();
            crew.statPoints = packet.readShort();
            crew.stats = new int[packet.readByte()];
            for (int i = 0; i < crew.stats.length; i++)
                crew.stats[i] = packet.readInt();
            crew.maxStat = packet.readInt();
            crew.description = packet.readUTF();
            Player2.clanRole = packet.readByte();
            Player2.sudoRank = (byte) (Player2.clanRole == 0 ? 1 : Player2.clanRole > 0 ? 2 : 0);
            SkillBarScreen window = clanWindow();
            int position = window.rightPanel.scroller.position, section = window.rightPanel.selectedIndex;
            window.rightPanel.setBounds(window.contentX, window.contentY, window.contentWidth, window.contentHeight, window.padding, window.visibleCount);
            window.rightPanel.scroller.position = position;
            window.rightPanel.selectedIndex = section;
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }

    // 26: the friends: count (short), then each member: id (short), name, role (byte), rank,
    // level (ints), head, hair, face (shorts), icon (byte).
    public static void handleCmd26(Packet packet) {
        try {
            readMembers(packet, GameScreen.instance.playerInfo.friends);
            clanWindow().centerPanel.updateScrollLimit();
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }

    private static void readMembers(Packet packet, ObjectList members) throws IOException {
        members.removeAllElements();
        for (int i = packet.readShort(); i > 0; i--) {
            Item member = new Item(packet.readShort());
            member.name = packet.readUTF();
            member.status = Item.roleText(member.role = packet.readByte());
            member.rank = member.score = packet.readInt();
            member.level = member.count = packet.readInt();
            member.headId = member.skinR = member.attr1 = packet.readShort();
            member.hairId = member.bodyId = member.skinG = member.attr2 = packet.readShort();
            member.faceId = member.colorId = member.skinB = member.attr3 = packet.readShort();
            member.iconFrame = member.icon = member.iconId = packet.readByte();
            members.addElement(member);
        }
    }

    // 27: a request for the log: its id (short), the sender, the text, the sender's id (short);
    // its accept box answers it (a request about the sender: 7 yes, 16 no, with the id).
    public static void handleCmd27(Packet packet) {
        try {
            short id = packet.readShort();
            String sender = packet.readUTF();
            String text = packet.readUTF();
            SkillBarScreen window = clanWindow();
            window.leftPanel.addWrappedMessage(id, text, sender, "", (byte) 0, (byte) 1, packet.readShort(), Game.currentTime);
            window.selectChild(window.leftPanel);
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }

    // The clan window of the character, made once; its tabs take the lists it handed them.
    public static SkillBarScreen clanWindow() {
        if (Game.clanWindow == null) {
            Game.clanWindow = new SkillBarScreen(GameScreen.instance.playerInfo);
            for (int i = 0; i < Game.clanWindow.tabList.size(); i++)
                ((Widget) Game.clanWindow.tabList.elementAt(i)).onSelect();
        }
        return Game.clanWindow;
    }
    // 28: a line of the crew's chat: its sender, the text. It shows in the clan window's crew chat.
    public static void handleCmd28(Packet packet) {
        try {
            String sender = packet.readUTF();
            SkillBarScreen window = clanWindow();
            window.bottomPanel.addWrappedMessage((short) 0, packet.readUTF(), sender, "", (byte) 0, (byte) -1, (short) 0, Game.currentTime);
            window.selectChild(window.bottomPanel);
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    // 29: a request is answered: its id (short). Its message leaves the log.
    public static void handleCmd29(Packet packet) {
        try {
            clanWindow().leftPanel.removeMessages(packet.readShort());
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    public static void handleCmd30() { notJoined(30); }
    // 31: the party: its id (short, -1 none), its leader, then its members as in 26 (the party
    // list, Player2.entryList).
    public static void handleCmd31(Packet packet) {
        try {
            partyId = packet.readShort();
            partyLeader = packet.readUTF();
            readMembers(packet, Player2.party);
            if (Game.currentScreen instanceof ListPanel)
                ((ListPanel) Game.currentScreen).refreshSelection();
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    // 32: the characters of the list window (ListTab), as in 26.
    public static void handleCmd32(Packet packet) {
        try {
            readMembers(packet, ListTab.entries);
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    // 33: the challenge list: count (byte), then each row: name, bet, gold (ints), state (byte:
    // 0 invite, 1 ready, else wait); it opens PlayerListPanel over the world.
    public static void handleCmd33(Packet packet) {
        try {
            ObjectList rows = new ObjectList();
            for (int i = packet.readByte(); i > 0; i--) {
                Item row = new Item();
                row.info = new ItemInfo();
                row.name = row.info.name = packet.readUTF();
                row.info.bet = packet.readInt();
                row.info.gold = packet.readInt();
                row.info.status = packet.readByte();
                rows.addElement(row);
            }
            PlayerListPanel.instance = new PlayerListPanel(rows);
            PlayerListPanel.instance.onEnter(GameScreen.instance);
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    public void handleCmd35(Packet packet) { notJoined(35); }
    // 36: the map: its id (short), then the teams of the characters on it: count (byte), then
    // each: id (short), team (byte).
    public static void handleCmd36(Packet packet) {
        try {
            Game.mapInfo.mapId = packet.readShort();
            for (int i = packet.readByte(); i > 0; i--) {
                Actor2 player = Actor2.find(packet.readShort(), 0);
                byte team = packet.readByte();
                if (player != null)
                    player.team = team;
            }
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    public static void handleCmd37(Packet packet) { notJoined(37); }
    public static void handleCmd38(Packet packet) { notJoined(38); }
    public static void handleCmd39(Packet packet) { notJoined(39); }
    public static void handleCmd40(Packet packet) { notJoined(40); }
    public static void handleCmd41(Packet packet) { notJoined(41); }
    public static void handleCmd42(Packet packet) { notJoined(42); }
    public void handleCmd44(Packet packet) { notJoined(44); }
    public void handleCmd45(Packet packet) { notJoined(45); }
    public static void handleCmd47(Packet packet) { notJoined(47); }
    public static void handleCmd48(Packet packet) { notJoined(48); }
    public static void handleCmd49(Packet packet) { notJoined(49); }
    public static void handleCmd50() { notJoined(50); }
    public static void handleCmd51(Packet packet) { notJoined(51); }
    public static void handleCmd52(Packet packet) { notJoined(52); }
    public static void handleCmd53(Packet packet) { notJoined(53); }
    public static void handleCmd54(Packet packet) { notJoined(54); }
    public void handleCmd55(Packet packet) { notJoined(55); }
    public static void handleCmd57(Packet packet) { notJoined(57); }
    public static void handleCmd58(Packet packet) { notJoined(58); }
    public static void handleCmd59(Packet packet) { notJoined(59); }
    public static void handleCmd60(Packet packet) { notJoined(60); }
    public static void handleCmd61() { notJoined(61); }
    // 62: the crafting panel: its type (byte), its rows: count (byte), then each: item id, frames,
    // dx, dy, anchor, need (below 0: shown once complete), the count's dx, dy (shorts); then the
    // items held: count (byte), then each: item id (short), count (byte). It opens CraftingMenu.
    public static void handleCmd62(Packet packet) {
        try {
            CraftingMenu menu = new CraftingMenu(packet.readByte());
            short[][] rows = new short[packet.readByte()][8];
            for (int i = 0; i < rows.length; i++)
                for (int j = 0; j < 8; j++)
                    rows[i][j] = packet.readShort();
            menu.setRequirements(rows);
            short[] ids = new short[packet.readByte()];
            byte[] counts = new byte[ids.length];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = packet.readShort();
                counts[i] = packet.readByte();
            }
            menu.applyItems(ids, counts);
            Game.showPanel(menu);
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    // 63: the picture of fourteen pieces: count (byte), then each piece's count (bytes, 0 or 1).
    // It opens ItemTableMenu.
    public static void handleCmd63(Packet packet) {
        try {
            byte[] counts = new byte[packet.readByte()];
            packet.readFully(counts);
            ItemTableMenu menu = new ItemTableMenu();
            menu.initMenu();
            menu.setStockCounts(counts);
            Game.showPanel(menu);
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    // 64: the tile grid: mode (byte: 0 choose a tile, 1 use one), count (byte), then each tile's
    // type (bytes). It opens TileGridScreen in the dialog slot.
    public static void handleCmd64(Packet packet) {
        try {
            byte mode = packet.readByte();
            byte[] types = new byte[packet.readByte()];
            packet.readFully(types);
            TileGridScreen grid = new TileGridScreen();
            grid.init(types, mode);
            Game.dialog = grid;
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    public static void handleCmd65(Packet packet) { notJoined(65); }
    public void handleCmd66(Packet packet) { notJoined(66); }
    public static void handleCmd67(Packet packet) { notJoined(67); }
    // 69: the upgrade screen (UpgradeScreen) opens over the world: its type, count (bytes: -1 a
    // ring of slots round the main one, else the inputs of a combine), the success rates by
    // upgrade level (count, then shorts, per mille), the material's bonus divisor, the base
    // chance and its reduction (shorts), the combine's rate and prices (ints) and the keys of the
    // items that combine by the batch (count, then shorts).
    public static void handleCmd69(Packet packet) {
        try {
            byte type = packet.readByte();
            byte count = packet.readByte();
            UpgradeScreen.successRates = new short[packet.readByte()];
            for (int i = 0; i < UpgradeScreen.successRates.length; i++)
                UpgradeScreen.successRates[i] = packet.readShort();
            UpgradeScreen.bonusDivisor = packet.readShort();
            int baseChance = packet.readShort();
            int reduction = packet.readShort();
            UpgradeScreen.setCosts(packet.readInt(), packet.readInt(), packet.readInt(), packet.readInt());
            GameScreen.batchItemIds = new short[packet.readByte()];
            for (int i = 0; i < GameScreen.batchItemIds.length; i++)
                GameScreen.batchItemIds[i] = packet.readShort();
            UpgradeScreen screen = UpgradeScreen.instance = new UpgradeScreen(type, count);
            screen.baseChance = baseChance;
            screen.chanceReduction = reduction;
            screen.enter(Game.mainScreen);
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }

    // The key of the upgrade screen's main item, which an auto upgrade asks for again.
    public static short currentItemId;

    // 70: the upgrade screen's slots: count (byte), then each: 1 and an item as in 20 whose level
    // is its upgrade, or 0 for an empty slot. A combine's are its inputs and the item they make.
    public static void handleCmd70(Packet packet) {
        try {
            Entry[] items = new Entry[packet.readByte()];
            for (int i = 0; i < items.length; i++)
                if (packet.readByte() == 1)
                    items[i] = Entry.read(packet);
            UpgradeScreen screen = UpgradeScreen.instance;
            if (screen == null)
                return;
            if (screen.type == 20) {
                screen.setItems(items);
                return;
            }
            UpgradeScreen.slots = items;
            if (items[0] != null)
                currentItemId = items[0].id;
            if (screen.selectedIndex >= 0)
                screen.refreshSelection();
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }

    // 71: the upgrade screen's result: 1 success or 2 failure (byte), its message, the param of
    // the next auto round (byte: 1 or 2 go on, else the loop ends) and whether the auto loop ends
    // after this round (byte 1). The screen plays its animation, then shows the message; a merge
    // keeps its slots for the next auto round.
    public static void handleCmd71(Packet packet) {
        try {
            byte result = packet.readByte();
            String message = packet.readUTF();
            UpgradeScreen.autoParam = packet.readByte();
            UpgradeScreen.autoUpgradeStop = UpgradeScreen.autoMergeStop = packet.readByte() == 1;
            UpgradeScreen screen = UpgradeScreen.instance;
            if (screen == null)
                return;
            if (screen.type == 15)
                System.arraycopy(UpgradeScreen.slots, 0, UpgradeScreen.mergeSlots, 0, Math.min(UpgradeScreen.slots.length, UpgradeScreen.mergeSlots.length));
            screen.resultMessage = message;
            screen.stateTimer = 0;
            screen.state = result;
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    // 72: the milestone rewards: op (byte) 0 the list: the count reached (int), count (byte), then
    // each reward: id (byte), the count that reaches it (int), state (byte: 0 not reached, 1 to
    // take, 2 taken), what it gives, its details: count (byte), then label and value; it opens
    // ItemListPanel3 over the world. Op 1: the reward of that row (byte) is taken.
    public static void handleCmd72(Packet packet) {
        try {
            if (packet.readByte() == 1) {
                ItemListPanel3.current.markSelected(packet.readByte());
                return;
            }
            int reached = packet.readInt();
            ObjectList rewards = new ObjectList();
            for (int i = packet.readByte(); i > 0; i--) {
                Item reward = new Item(packet.readByte());
                reward.info = new ItemInfo();
                reward.info.count = packet.readInt();
                reward.info.state = packet.readByte();
                reward.name = reward.info.name = packet.readUTF();
                reward.info.entryCount = packet.readByte();
                for (int j = 0; j < reward.info.entryCount; j++) {
                    EntryRow line = new EntryRow();
                    line.label = packet.readUTF();
                    line.value = packet.readUTF();
                    reward.info.entries.addElement(line);
                }
                rewards.addElement(reward);
            }
            ItemListPanel3.current = new ItemListPanel3(rewards, reached);
            ItemListPanel3.current.onEnter(Game.mainScreen);
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    // 73: the daily achievements: title, count (byte), then each: icon (short), state (byte: 0
    // under way, 1 to take, 2 taken, 3 locked), title, collected, required (ints), the frames of
    // its line's scroll (short, 0 none), its line; it opens DailyArchiveScreen.
    public static void handleCmd73(Packet packet) {
        try {
            String title = packet.readUTF();
            ObjectList achievements = new ObjectList();
            for (int i = packet.readByte(); i > 0; i--) {
                ArchiveEntry achievement = new ArchiveEntry();
                achievement.iconId = packet.readShort();
                achievement.state = packet.readByte();
                achievement.title = packet.readUTF();
                achievement.collected = packet.readInt();
                achievement.required = packet.readInt();
                achievement.period = packet.readShort();
                achievement.detail = packet.readUTF();
                achievements.addElement(achievement);
            }
            DailyArchiveScreen shown = new DailyArchiveScreen();
            shown.open(title, achievements);
            Game.dialog = shown;
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    public static void handleCmd74(Packet packet) { notJoined(74); }
    public static void handleCmd75(Packet packet) { notJoined(75); }
    public static void handleCmd77(Packet packet) { notJoined(77); }
    // 79: a page of the market: its trade type, count (byte), then each listing: id (byte), the item
    // as in 20, price (int), status (byte), seconds left (int), the class it is for (byte). The
    // listing's id goes in the entry's slot, the equipment's slot in baseId.
    public static void handleCmd79(Packet packet) {
        try {
            byte type = packet.readByte();
            ObjectList listings = new ObjectList();
            for (int i = packet.readByte(); i > 0; i--) {
                byte id = packet.readByte();
                Entry entry = Entry.read(packet);
                entry.baseId = entry.slot;
                entry.slot = id;
                entry.price = packet.readInt();
                entry.status = packet.readByte();
                entry.timer = new Countdown(packet.readInt());
                entry.requiredClass = packet.readByte();
                listings.addElement(entry);
            }
            if (Game.effectTab != null)
                Game.effectTab.updateTab(type, listings);
        } catch (IOException e) {
            notJoined(packet.command);
        }
    }
    public void handleCmd80(Packet packet) { notJoined(80); }
    public void handleCmd81(Packet packet) { notJoined(81); }
    public static void handleCmd82(Packet packet) { notJoined(82); }
    public static void handleCmd99(Packet packet) { notJoined(99); }
    public static void handleCmd100(Packet packet) { notJoined(100); }
    public void handleCmd101(Packet packet) { notJoined(101); }
}
