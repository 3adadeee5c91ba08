/*
 * Keeps question texts for the user as things in a ThingStorage and hands them out in the order
 * they were added. getFirstQuestion returns null when none are left. A returned QFU carries the
 * thing's ID, which removeQuestion uses to drop it.
 */
package net.welvano.tb.tb19;

import java.util.List;

import net.welvano.tb.tb14.Thing;

public class QuestionsForUser {
	
	ThingStorage storage = new ThingStorage();
	
	public void addQuestion(String q) {
		storage.add(storage.newThing("QuestionForUser", q));
	}
	
	public QFU getFirstQuestion() {
		List<Thing> list = storage.list();
		return list.isEmpty() ? null : new QFU(list.get(0).id, list.get(0).desc);
	}
	
	public void removeQuestion(QFU q) {
		storage.remove(q.id);
	}

}
