/*
 * Receives mail over SMTP with SubEthaSMTP, prints each accepted message and stores it twice
 * through the local brain: as an uploaded Mail thing and as an entry in the "_incomingMails"
 * database. Each store opens and closes its own brain connection.
 */
package net.welvano.tb.tb22;

import cytaren.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;

import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb15.BrainClient;
import net.welvano.tb.tb15.LocalBrain;
import net.welvano.tb.tb15.ShortRef;
import net.welvano.tb.tb20.DatabaseClient;

import org.subethamail.smtp.TooMuchDataException;
import org.subethamail.smtp.helper.SimpleMessageListener;
import org.subethamail.smtp.helper.SimpleMessageListenerAdapter;
import org.subethamail.smtp.server.SMTPServer;

import prophecy.common.ClassData;

public class MySMTPServer {
	private final SMTPServer smtpServer;
	/**
	 * Counted in characters after decoding, not in bytes.
	 */
	private int maxMailSize=128000;

	public static void main(String[] args) {
		new MySMTPServer().start();
	}

	public MySMTPServer() {
		SimpleMessageListener listener=new SimpleMessageListener() {
			public boolean accept(String from, String recipient) {
				// One fixed sender address is refused, by exact, case-sensitive comparison; every
				// other sender is accepted.
				boolean accept=!from.equals("test@live.com");
				System.out.println("accept "+(accept?"yes":"no")+" "+from+" => "+recipient);
				return accept;
			}

			public void deliver(String from, String recipient, InputStream data) throws TooMuchDataException, IOException {
				try {
					System.out.println("deliver "+from+" => "+recipient);
					byte[] rawBytes=StreamUtil.readFullyBinary(data);

					String content;
					try {
						// This String constructor replaces malformed byte sequences instead of
						// throwing.
						content=new String(rawBytes, "UTF-8");
					} catch(Throwable t) {
						content="<could not convert to string>";
					}

					if (content.length()>maxMailSize) {
						System.out.println("Warning: Mail truncated (original size: "+content.length()+")");
						// For example, 200000 characters keep the first 128000, followed by a
						// newline and "<truncated>".
						content=content.substring(0, maxMailSize)+"\n<truncated>";
					}

					System.out.println("== CONTENT ==");
					System.out.println(content);
					System.out.println("== END CONTENT ==");


					// A failed thing upload is only printed, so the database store below still
					// runs.
					try {
						uploadThrough_uploadThing(from, recipient, content);
					} catch (Throwable t) {
						t.printStackTrace();
					}

					// Any failure here is wrapped in an IOException and thrown back to the SMTP
					// server.
					uploadToIncomingMailsDB(from, recipient, content);

				} catch (Throwable t) {
					t.printStackTrace();
					throw new IOException(t);
				}
			}
		};

		SimpleMessageListenerAdapter adapter=new SimpleMessageListenerAdapter(listener);
		smtpServer=new SMTPServer(adapter);
		// The port comes from the class's "port" setting, or 25 if that is absent.
		smtpServer.setPort(ClassData.get(MySMTPServer.class).getInt("port", 25));
	}

	private void uploadThrough_uploadThing(String from, String recipient, String content) {
		BrainClient brain=LocalBrain.connect("MySMTPServer");
        try {
			Thing t=brain.getUserBrain().newThing("Mail", "A mail received by SMTP");
			t.getPointers().put("from", from);
			t.getPointers().put("to", recipient);
			t.getPointers().put("content", content);
			// Received time as epoch milliseconds in text form.
			t.getPointers().put("received", ""+System.currentTimeMillis());
			brain.uploadThing(t);
		} finally {
			brain.disconnect();
		}
	}
	
	private void uploadToIncomingMailsDB(String from, String recipient, String content) {
		BrainClient brain=LocalBrain.connect("MySMTPServer");
		try {
			// A null payload means the database does not exist, which aborts delivery with an
			// exception.
			ShortRef ref=brain.url(":databases:"+"_incomingMails").payload();
			if (ref==null) throw new RuntimeException("_incomingMails DB not found");
			
			DatabaseClient db=new DatabaseClient(brain, ref);
			// The id is generated first because add takes it explicitly and the pointers are then
			// set on it.
			String id=db.newID();
			db.add(id, "Mail", "A mail from "+from);
			db.setPointer(id, "from", from);
			db.setPointer(id, "to", recipient);
			db.setPointer(id, "content", content);
			db.setPointer(id, "received", ""+System.currentTimeMillis());
		} finally {
			brain.disconnect();
		}
	}

	public void start() {
		smtpServer.start();
	}
}
