/*
 * Connects to the local brain, starts "streamTime", and prints each batch of answers until the
 * stream reports done. It disconnects even on failure.
 */
package net.welvano.tb.tb15;

public class StreamingTest {

  public static void main(String[] args) {

    BrainClient client = LocalBrain.connect("StreamingTest");
    try {
      String cmd = client.sendCmd("#start", "streamTime");
      Answers answers;
      do {
        answers = client.getAnyAnswers_block(cmd);
        System.out.println(answers);
        client.forget(answers);
      } while(!answers.isDone());
    } finally {
      client.disconnect();
    }

  }

}
