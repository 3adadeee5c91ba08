/*
 * Runs a "b:" brain URL. The first segment picks a local or central brain, and each later segment
 * becomes one blocking command, sent to the id in the payload of the previous answer. nextPart and
 * loop share the cursor fields restUrl and part, and consume restUrl from the left.
 */
package net.welvano.tb.tb21;

import cytaren.util.Lizt;

import net.welvano.tb.tb15.Answers;
import net.welvano.tb.tb15.BrainClient;
import net.welvano.tb.tb15.CentralBrain;
import net.welvano.tb.tb15.LocalBrain;
import net.welvano.tb.tb15.ShortRef;
import net.welvano.tb.tb16.JSON;

import org.json.JSONArray;

public class URLExecutor {
    private String url;
    private String restUrl;
    private String part;
    private BrainClient brain;
    private String whoAmI="URLCommandExecutor";

    public URLExecutor(String url, String whoAmI) {
        this.whoAmI=whoAmI;
        this.url=url;
        if (!url.startsWith("b:")) throw new RuntimeException("Not a brain URL: "+url);
        restUrl=url.substring(2);
    }

    public URLExecutor(BrainClient brain, String url) {
    	this.brain = brain;
        this.url=url;
        restUrl=url;
    }
    
    public Answers doIt_stayConnected() {
    	// Drops any earlier connection and resets restUrl, which the previous run consumed, so
    	// this call can be repeated.
    	disconnect();

        restUrl=url.substring(2);
        nextPart();
        if (part.equals("local")) {
        	brain=LocalBrain.connect(whoAmI);
        } else if (part.equals("central")) {
        	brain=CentralBrain.connect(whoAmI);
        } else {
            throw new RuntimeException("Unknown brain ID: "+part);
        }
        return loop();
    }
    
    /**
     * Starts from a "#start" reference, so an empty restUrl returns that reference without
     * contacting the brain. A '!' marker sends the segment as JSON, and any other marker sends it
     * as talkTo.
     */
    public Answers loop() {
        Answers answers=new Answers(Lizt.of(new ShortRef("#start", "Start", "start")));
        while (!restUrl.isEmpty()) {
            char marker=restUrl.charAt(0);
            restUrl=restUrl.substring(1);
            nextPart();
            JSONArray arr;
            if (marker=='!') {
                arr=part.startsWith("[") ? new JSONArray(part) : new JSON(part);
            } else {
                arr=new JSON("talkTo", part);
            }
            String childId = answers.payload().id;
            answers=brain.sendCmd_block(childId, arr);
            System.out.println(childId+" "+arr+" => "+answers);
        }
        return answers;
    }
    
    private void disconnect() {
        if (brain!=null) {
            brain.disconnect();
            brain=null;
        }
    }
    
    public Answers doIt_disconnect() {
        try {
            return doIt_stayConnected();
        } finally {
            disconnect();
        }
    }

    /**
     * Cuts the next segment at the first ':' or '!'. For example, "local:databases!list" gives
     * "local" and leaves ":databases!list". A segment starting with "[" takes all the rest, so a
     * JSON array may contain those characters.
     */
    private void nextPart() {
        if (restUrl.startsWith("[")) {
            part=restUrl;
            restUrl="";
        } else {
            int p=restUrl.indexOf(':');
            if (p<0) p=restUrl.length();
            int p2=restUrl.indexOf('!');
            if (p2<0) p2=restUrl.length();
            p=Math.min(p, p2);
            part=restUrl.substring(0, p);
            restUrl=restUrl.substring(p);
        }
    }
    
    public BrainClient getBrainClient() {
        return brain;
    }

    public ShortRef doItAndGetObject() {
        return doIt_stayConnected().payload();
    }
}
