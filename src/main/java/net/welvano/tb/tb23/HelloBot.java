/*
 * Chat bot that greets each user who joins, with each step recorded in databases. Each join found
 * by polling is logged to both databases. Then a greeting proposal is added, an authorization
 * stage gives it a green or red light, and an execution stage sends the line only for a green
 * light. Flags on the entries make each stage refuse to act twice, which the handler checks by
 * calling each stage twice.
 */
package net.welvano.tb.tb23;

import cytaren.util.MultiCoreUtil;

import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.FloraUtil;

public class HelloBot {
    // databases for the user events and the bot's stages --->
    final DatabaseClient dbUserEnterExit, dbBotMaster;

    // to read who's there and write bot lines --->
    private final UserChatClient userChat;

    private final String myName = "hellobot";

    public HelloBot() {
        dbUserEnterExit = FloraUtil.connectToCentral("userEnterExit", "HelloBot");
        dbBotMaster = FloraUtil.connectToCentral("ucbotmaster", "HelloBot");

        S263_UserEnterExitEventGenerator.RealInputEnv inEnv = new S263_UserEnterExitEventGenerator.RealInputEnv();
        userChat = inEnv.userChat;

        S263_UserEnterExitEventGenerator.OutputEnv outEnv = new S263_UserEnterExitEventGenerator.OutputEnv() {
            @Override
            public void fireNewUserEvent(String user) {
                try {
                    String uid = dbUserEnterExit.add("UserEnter", user);
                    String tp = "" + System.currentTimeMillis();
                    dbUserEnterExit.setPointer(uid, "time", tp);

                    uid = dbBotMaster.add("UserEnter", user);
                    dbBotMaster.setPointer(uid, "time", tp);

                    // the bot splices in a reply stage between the user's action and its response:
                    String proposal = dbBotMaster.add("LineProposal", "hello, " + user + " :-)");
                    dbBotMaster.setPointer(proposal, "inResponseTo", uid);

                    String light = authorizationStage(proposal);

                    // a second authorization must be refused because the proposal is already checked:
                    String repeatLight = authorizationStage(proposal);
                    if (repeatLight != null) {
                        throw new RuntimeException("error - stage not repeatable");
                    }

                    // light may be a RedLight. executionStage ignores anything that isn't a
                    // GreenLight.
                    if (light != null) {
                        // executing twice must not send the line twice:
                        executionStage(light);

                        executionStage(light);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            @Override
            public void fireUserGoneEvent(String user) {
                String uid = dbUserEnterExit.add("UserExit", user);
                dbUserEnterExit.setPointer(uid, "time", "" + System.currentTimeMillis());
            }
        };

        S263_UserEnterExitEventGenerator g = new S263_UserEnterExitEventGenerator(inEnv, outEnv);
        g.delay = 5000;

        // 100 rounds of one presence refresh and two polls 5 s apart: about 200 polls and at least
        // 1000 s of sleep before the constructor returns.
        for (int i = 0; i < 100; i++) {
            try {
                userChat.botPresence(myName);
            } catch (Throwable t) {
                // A failed presence update is only printed, so polling goes on.
                t.printStackTrace();
            }

            for (int j = 0; j < 2; j++) {
                g.step();

                MultiCoreUtil.sleep(5000);
            }
        }
    }

    // this should run idempotently:
    private void executionStage(String uid) {
        if (!"GreenLight".equals(dbBotMaster.getType(uid))) {
            return;
        }

        // The flag is set before sending, so a second call on the same light returns here; after a
        // failed send it stays set and the line is not retried.
        if (dbBotMaster.getFlag(uid, "in execution")) {
            return;
        }

        dbBotMaster.setFlag(uid, "in execution");

        // The light's "on" pointer leads to the proposal, whose description is the text to say.
        String puid = dbBotMaster.getPointer(uid, "on");
        String desc = dbBotMaster.getDesc(puid);
        String uid2 = dbBotMaster.add("BotLine", desc);
        dbBotMaster.setFlag(uid2, "sending");
        try {
            userChat.botSay(myName, desc);

            dbBotMaster.setFlag(uid2, "sent");
            dbBotMaster.setFlag(uid, "executed");
        } catch (Throwable t) {
            t.printStackTrace();

            // On failure the BotLine keeps its sending flag and gets the exception text under "not
            // sent", and the light is not marked executed.
            dbBotMaster.setPointer(uid2, "not sent", t.toString());
        }
    }

    // decides once per proposal whether it may be executed:
    private String authorizationStage(String uid) {
        // Set just below on the first call, so any later authorization of the same proposal yields
        // null.
        if (dbBotMaster.getFlag(uid, "checking")) {
            return null;
        }

        dbBotMaster.setFlag(uid, "checking");
        String pointer = dbBotMaster.getPointer(uid, "inResponseTo");

        // check if responded already:
        String botLine = FloraUtil.searchForTypeAndPointer(dbBotMaster, "BotLine", "inResponseTo", pointer);
        // Green only when no BotLine points at the same user event through inResponseTo; the light
        // records the reason and points back to the proposal via "on".
        boolean greenLight = botLine == null;

        String uid2 = dbBotMaster.add(greenLight ? "GreenLight" : "RedLight", greenLight ? "first response" : "responded already in " + botLine);
        dbBotMaster.setPointer(uid2, "on", uid);

        return uid2;
    }

    public static void main(String[] args) {
        new HelloBot();
        // All the work happens inside the constructor, so exit runs once its polling rounds
        // finish.
        System.exit(0);
    }
}
