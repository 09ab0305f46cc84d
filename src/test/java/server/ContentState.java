package server;

import java.util.ArrayList;
import java.util.List;

/** What the server stand-in holds of what clients posted, for tests (its state is package-private). */
public final class ContentState {

	private ContentState() {
	}

	/** "target:text:userId" of every comment. */
	public static List<String> comments(BackendServer s) {
		List<String> out = new ArrayList<String>();
		synchronized (s.data) {
			for (Data.Comment c : s.data.comments) {
				out.add(c.target + ":" + c.content + ":" + c.user.id);
			}
		}
		return out;
	}

	/** "userName:text" of every message left on the board. */
	public static List<String> feedback(BackendServer s) {
		List<String> out = new ArrayList<String>();
		synchronized (s.data) {
			for (Data.Feedback f : s.data.feedback) {
				out.add(f.user.name + ":" + f.content);
			}
		}
		return out;
	}
}
