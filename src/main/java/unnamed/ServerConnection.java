/*
 * Routes each received packet by its command number to one handler, which then returns. Some
 * handlers are called through the Game.packetHandlers object and most by name on the
 * PacketHandlers class. Three pairs of commands share a handler. A command with no case is only
 * printed to standard output. connect acts only while Game.session is set and shows a dialog whose
 * single command exits. disconnect prints a line and sends the game back to login.
 */
package unnamed;

public final class ServerConnection extends BaseNetworkHandler implements PacketListener {

    private ConnectionState state = new ConnectionState();

    public static ServerConnection instance;

    public final void reset() {
        ConnectionState state = this.state;
    }
    public final void connect() {
        ConnectionState state = this.state;
        // With no session, nothing is shown and Game.serverMessage is left as it is.
        if (Game.session == null) {
            return;
        }
        // Example: a waiting message of exactly 10 characters is not shown and stays in
        // Game.serverMessage, so the default text appears.
        String text = Strings.cannotConnect;
        // A server message longer than 10 characters replaces the default text and is used up.
        if (Game.serverMessage != null && Game.serverMessage.length() > 10) {
            text = Game.serverMessage;
            Game.serverMessage = "";
        }
        // The command carries code 46 to Game.commandListener and is also kept in
        // GameScreen.dialogCommand.
        GameScreen.dialogCommand = new MenuCommand(Strings.exit, 46, Game.commandListener);
        Game.showDialog(text, GameScreen.dialogCommand, true);
    }
    public final void disconnect() {
        System.out.println("disconect global");
        // The method body closes no stream and does not clear Game.session.
        Game.returnToLogin();
    }
    /**
     * Each case calls one handler and returns, so no command reaches a second handler. Commands
     * share a handler only where case labels are stacked.
     */
    public final void dispatchPacket(Packet packet) {
        switch(packet.command) {
            // -108 is the lowest command with a case, so anything below it goes to default.
            case -108:
                Game.packetHandlers.handleCmdM108(packet);
                return;
            case -107:
                PacketHandlers.handleCmdM107(packet);
                return;
            // -106 has no case, so a -106 packet is only logged.
            case -105:
                PacketHandlers.handleCmdM105(packet);
                return;
            case -104:
                PacketHandlers.handleCmdM104(packet);
                return;
            case -103:
                PacketHandlers.handleCmdM103(packet);
                return;
            // -101 and -51 are stacked, so both commands reach the same handler with the same
            // packet. -102 has no case.
            case -101:
            case -51:
                Game.packetHandlers.handleCmdM101(packet);
                return;
            case -100:
                PacketHandlers.handleCmdM100(packet);
                return;
            // -99 and -98 have no case and fall to default.
            case -97:
                PacketHandlers.handleCmdM97(packet);
                return;
            case -96:
                PacketHandlers.handleCmdM96(packet);
                return;
            case -95:
                PacketHandlers.handleCmdM95(packet);
                return;
            case -94:
                Game.packetHandlers.handleCmdM94(packet);
                return;
            // -93 and -92 share one handler in the same way.
            case -93:
            case -92:
                Game.packetHandlers.handleCmdM93(packet);
                return;
            case -91:
                PacketHandlers.handleCmdM91(packet);
                return;
            case -90:
                PacketHandlers.handleCmdM90(packet);
                return;
            case -89:
                Game.packetHandlers.handleCmdM89(packet);
                return;
            // This handler takes no packet, so nothing in a -88 packet is read here. -87 has no
            // case.
            case -88:
                PacketHandlers.handleCmdM88();
                return;
            case -86:
                PacketHandlers.handleCmdM86(packet);
                return;
            case -85:
                PacketHandlers.handleCmdM85(packet);
                return;
            case -84:
                PacketHandlers.handleCmdM84(packet);
                return;
            case -83:
                Game.packetHandlers.handleCmdM83(packet);
                return;
            case -82:
                PacketHandlers.handleCmdM82(packet);
                return;
            case -81:
                PacketHandlers.handleCmdM81(packet);
                return;
            case -80:
                PacketHandlers.handleCmdM80(packet);
                return;
            case -79:
                PacketHandlers.handleCmdM79(packet);
                return;
            case -78:
                PacketHandlers.handleCmdM78(packet);
                return;
            case -77:
                Game.packetHandlers.handleCmdM77(packet);
                return;
            // -76 has no case.
            case -75:
                PacketHandlers.handleCmdM75(packet);
                return;
            case -74:
                PacketHandlers.handleCmdM74(packet);
                return;
            case -73:
                PacketHandlers.handleCmdM73(packet);
                return;
            case -72:
                PacketHandlers.handleCmdM72(packet);
                return;
            case -71:
                PacketHandlers.handleCmdM71(packet);
                return;
            case -70:
                PacketHandlers.handleCmdM70(packet);
                return;
            case -69:
                PacketHandlers.handleCmdM69(packet);
                return;
            // -68 has no case.
            case -67:
                PacketHandlers.handleCmdM67(packet);
                return;
            case -66:
                PacketHandlers.handleCmdM66(packet);
                return;
            // -65 has no case.
            case -64:
                PacketHandlers.handleCmdM64(packet);
                return;
            case -63:
                PacketHandlers.handleCmdM63(packet);
                return;
            case -62:
                PacketHandlers.handleCmdM62(packet);
                return;
            case -61:
                PacketHandlers.handleCmdM61(packet);
                return;
            case -60:
                PacketHandlers.handleCmdM60(packet);
                return;
            case -59:
                PacketHandlers.handleCmdM59(packet);
                return;
            case -58:
                PacketHandlers.handleCmdM58(packet);
                return;
            case -57:
                PacketHandlers.handleCmdM57(packet);
                return;
            case -56:
                PacketHandlers.handleCmdM56(packet);
                return;
            case -55:
                PacketHandlers.handleCmdM55(packet);
                return;
            case -54:
                Game.packetHandlers.handleCmdM54(packet);
                return;
            case -53:
                PacketHandlers.handleCmdM53(packet);
                return;
            case -52:
                Game.packetHandlers.handleCmdM52(packet);
                return;
            case -50:
                Game.packetHandlers.handleCmdM50(packet);
                return;
            case -49:
                Game.packetHandlers.handleCmdM49(packet);
                return;
            case -48:
                Game.packetHandlers.handleCmdM48(packet);
                return;
            // -46 has no case.
            case -47:
                PacketHandlers.handleCmdM47(packet);
                return;
            case -45:
                PacketHandlers.handleCmdM45(packet);
                return;
            case -44:
                PacketHandlers.handleCmdM44(packet);
                return;
            // -43 has no case.
            case -42:
                Game.packetHandlers.handleCmdM42(packet);
                return;
            case -41:
                PacketHandlers.handleCmdM41(packet);
                return;
            // -40 is another command whose handler is called without the packet.
            case -40:
                PacketHandlers.handleCmdM40();
                return;
            case -39:
                PacketHandlers.handleCmdM39(packet);
                return;
            // -38 has no case.
            case -37:
                PacketHandlers.handleCmdM37(packet);
                return;
            // -36 has no case.
            case -35:
                PacketHandlers.handleCmdM35(packet);
                return;
            case -34:
                PacketHandlers.handleCmdM34(packet);
                return;
            case -33:
                PacketHandlers.handleCmdM33(packet);
                return;
            case -32:
                Game.packetHandlers.handleCmdM32(packet);
                return;
            case -31:
                PacketHandlers.handleCmdM31(packet);
                return;
            case -30:
                Game.packetHandlers.handleCmdM30(packet);
                return;
            case -29:
                Game.packetHandlers.handleCmdM29(packet);
                return;
            case -28:
                Game.packetHandlers.handleCmdM28(packet);
                return;
            // -27 has no case.
            case -26:
                PacketHandlers.handleCmdM26(packet);
                return;
            case -25:
                PacketHandlers.handleCmdM25(packet);
                return;
            case -24:
                PacketHandlers.handleCmdM24(packet);
                return;
            case -23:
                Game.packetHandlers.handleCmdM23(packet);
                return;
            // -22 and -21 have no case.
            case -20:
                Game.packetHandlers.handleCmdM20(packet);
                return;
            case -19:
                Game.packetHandlers.handleCmdM19(packet);
                return;
            // -18, -17 and -16 have no case.
            case -15:
                Game.packetHandlers.handleCmdM15(packet);
                return;
            // -14 has no case.
            case -13:
                PacketHandlers.handleCmdM13(packet);
                return;
            case -12:
                Game.packetHandlers.handleCmdM12(packet);
                return;
            case -11:
                Game.packetHandlers.handleCmdM11(packet);
                return;
            case -10:
                Game.packetHandlers.handleCmdM10(packet);
                return;
            // -9 and -8 have no case.
            case -7:
                Game.packetHandlers.handleCmdM7(packet);
                return;
            case -6:
                PacketHandlers.handleCmdM6(packet);
                return;
            case -5:
                Game.packetHandlers.handleCmdM5(packet);
                return;
            case -4:
                PacketHandlers.handleCmdM4(packet);
                return;
            // -3 has no case, and -2's handler takes no packet.
            case -2:
                PacketHandlers.handleCmdM2();
                return;
            // -1 has no case. Command 0 goes through Game.packetHandlers.
            case 0:
                Game.packetHandlers.handleCmd0(packet);
                return;
            case 1:
                PacketHandlers.handleCmd1(packet);
                return;
            case 2:
                PacketHandlers.handleCmd2(packet);
                return;
            case 3:
                PacketHandlers.handleCmd3(packet);
                return;
            case 4:
                PacketHandlers.handleCmd4(packet);
                return;
            case 5:
                PacketHandlers.handleCmd5(packet);
                return;
            case 6:
                PacketHandlers.handleCmd6(packet);
                return;
            case 7:
                PacketHandlers.handleCmd7(packet);
                return;
            // 8 has no case.
            case 9:
                PacketHandlers.handleCmd9(packet);
                return;
            case 10:
                PacketHandlers.handleCmd10(packet);
                return;
            case 11:
                PacketHandlers.handleCmd11(packet);
                return;
            case 12:
                PacketHandlers.handleCmd12(packet);
                return;
            case 13:
                PacketHandlers.handleCmd13(packet);
                return;
            case 14:
                PacketHandlers.handleCmd14(packet);
                return;
            case 15:
                PacketHandlers.handleCmd15(packet);
                return;
            case 16:
                PacketHandlers.handleCmd16(packet);
                return;
            case 17:
                PacketHandlers.handleCmd17(packet);
                return;
            case 18:
                PacketHandlers.handleCmd18(packet);
                return;
            case 19:
                Game.packetHandlers.handleCmd19(packet);
                return;
            case 20:
                PacketHandlers.handleCmd20(packet);
                return;
            case 21:
                PacketHandlers.handleCmd21(packet);
                return;
            case 22:
                PacketHandlers.handleCmd22(packet);
                return;
            case 23:
                PacketHandlers.handleCmd23(packet);
                return;
            case 24:
                PacketHandlers.handleCmd24(packet);
                return;
            case 25:
                PacketHandlers.handleCmd25(packet);
                return;
            case 26:
                PacketHandlers.handleCmd26(packet);
                return;
            case 27:
                PacketHandlers.handleCmd27(packet);
                return;
            case 28:
                PacketHandlers.handleCmd28(packet);
                return;
            case 29:
                PacketHandlers.handleCmd29(packet);
                return;
            // 30's handler is called without the packet.
            case 30:
                PacketHandlers.handleCmd30();
                return;
            case 31:
                PacketHandlers.handleCmd31(packet);
                return;
            case 32:
                PacketHandlers.handleCmd32(packet);
                return;
            case 33:
                PacketHandlers.handleCmd33(packet);
                return;
            // 34 has no case.
            case 35:
                Game.packetHandlers.handleCmd35(packet);
                return;
            case 36:
                PacketHandlers.handleCmd36(packet);
                return;
            case 37:
                PacketHandlers.handleCmd37(packet);
                return;
            case 38:
                PacketHandlers.handleCmd38(packet);
                return;
            case 39:
                PacketHandlers.handleCmd39(packet);
                return;
            case 40:
                PacketHandlers.handleCmd40(packet);
                return;
            case 41:
                PacketHandlers.handleCmd41(packet);
                return;
            case 42:
                PacketHandlers.handleCmd42(packet);
                return;
            // 43 has no case.
            case 44:
                Game.packetHandlers.handleCmd44(packet);
                return;
            case 45:
                Game.packetHandlers.handleCmd45(packet);
                return;
            // 46 has no case.
            case 47:
                PacketHandlers.handleCmd47(packet);
                return;
            case 48:
                PacketHandlers.handleCmd48(packet);
                return;
            case 49:
                PacketHandlers.handleCmd49(packet);
                return;
            // 50's handler is called without the packet.
            case 50:
                PacketHandlers.handleCmd50();
                return;
            case 51:
                PacketHandlers.handleCmd51(packet);
                return;
            case 52:
                PacketHandlers.handleCmd52(packet);
                return;
            case 53:
                PacketHandlers.handleCmd53(packet);
                return;
            case 54:
                PacketHandlers.handleCmd54(packet);
                return;
            case 55:
                Game.packetHandlers.handleCmd55(packet);
                return;
            // 56 has no case.
            case 57:
                PacketHandlers.handleCmd57(packet);
                return;
            case 58:
                PacketHandlers.handleCmd58(packet);
                return;
            case 59:
                PacketHandlers.handleCmd59(packet);
                return;
            case 60:
                PacketHandlers.handleCmd60(packet);
                return;
            // 61's handler is called without the packet.
            case 61:
                PacketHandlers.handleCmd61();
                return;
            case 62:
                PacketHandlers.handleCmd62(packet);
                return;
            case 63:
                PacketHandlers.handleCmd63(packet);
                return;
            case 64:
                PacketHandlers.handleCmd64(packet);
                return;
            case 65:
                PacketHandlers.handleCmd65(packet);
                return;
            case 66:
                Game.packetHandlers.handleCmd66(packet);
                return;
            case 67:
                PacketHandlers.handleCmd67(packet);
                return;
            // 68 has no case.
            case 69:
                PacketHandlers.handleCmd69(packet);
                return;
            case 70:
                PacketHandlers.handleCmd70(packet);
                return;
            case 71:
                PacketHandlers.handleCmd71(packet);
                return;
            case 72:
                PacketHandlers.handleCmd72(packet);
                return;
            case 73:
                PacketHandlers.handleCmd73(packet);
                return;
            // 74 and 76 are stacked, so 76 runs handleCmd74 while 75 keeps its own handler.
            case 74:
            case 76:
                PacketHandlers.handleCmd74(packet);
                return;
            case 75:
                PacketHandlers.handleCmd75(packet);
                return;
            case 77:
                PacketHandlers.handleCmd77(packet);
                return;
            // 78 has no case.
            case 79:
                PacketHandlers.handleCmd79(packet);
                return;
            case 80:
                Game.packetHandlers.handleCmd80(packet);
                return;
            case 81:
                Game.packetHandlers.handleCmd81(packet);
                return;
            case 82:
                PacketHandlers.handleCmd82(packet);
                return;
            // 83 through 98 have no case, so those commands are only logged.
            case 99:
                PacketHandlers.handleCmd99(packet);
                return;
            case 100:
                PacketHandlers.handleCmd100(packet);
                return;
            // 101 is the highest command with a case, so anything above it goes to default.
            case 101:
                Game.packetHandlers.handleCmd101(packet);
                return;
            // Prints the unknown command number and drops the packet without raising an error.
            default:
                System.out.println(">>>>>>>>client k co cmd=" + packet.command);
                return;
        }

    }
}
