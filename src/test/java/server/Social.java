package server;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assume;

import com.prinozo.universal.AppRunner;

/**
 * What the tests read from the running server stand-in's comments, replies, uploads and user actions.
 * Tests that need it are skipped when an external server answers instead of the in-process one.
 */
public final class Social {

	private Social() {
	}

	private static Data data() throws Exception {
		BackendServer s = AppRunner.server();
		Assume.assumeTrue("the server stand-in runs in this JVM", s != null);
		return s.data;
	}

	/** The actions recorded by the user of that name, as "TYPE target" (target without the app's "48" prefix). */
	public static List<String> actions(String user) throws Exception {
		Data d = data();
		List<String> out = new ArrayList<String>();
		synchronized (d) {
			for (Data.Action a : d.actions) {
				if (user.equals(a.user.name)) out.add(a.type + " " + a.target);
			}
		}
		return out;
	}

	/** The comments and replies on a target, as "text" or "text <- parent text", with "[n pictures]" when any. */
	public static List<String> comments(String target) throws Exception {
		Data d = data();
		List<String> out = new ArrayList<String>();
		synchronized (d) {
			for (Data.Comment c : d.comments) {
				if (!c.target.equals(Data.canon(target))) continue;
				String s = c.content + (c.parent != 0 ? " <- " + d.findComment(c.parent).content : "");
				out.add(c.images.isEmpty() ? s : s + " [" + c.images.size() + " pictures]");
			}
		}
		return out;
	}

	/** The bytes of the pictures uploaded with the comment of that text. */
	public static List<byte[]> pictures(String text) throws Exception {
		Data d = data();
		List<byte[]> out = new ArrayList<byte[]>();
		synchronized (d) {
			for (Data.Comment c : d.comments) {
				if (c.content.equals(text)) for (String i : c.images) out.add(d.upload(i.substring("/res/".length())));
			}
		}
		return out;
	}

	/** How many actions, comments and replies the server holds. */
	public static int count() throws Exception {
		Data d = data();
		synchronized (d) {
			return d.actions.size() + d.comments.size();
		}
	}

	/** A comment on the target by the seed user with these pictures, as if posted from another device. */
	public static void comment(String target, String text, byte[]... pictures) throws Exception {
		Data d = data();
		synchronized (d) {
			Data.Comment c = d.comment(d.login("13800001512"), target, 0, text);
			for (byte[] p : pictures) c.images.add(d.upload(p, "png"));
		}
	}
}
