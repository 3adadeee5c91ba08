package net.welvano.tb.tb19;

import static org.junit.Assert.*;

import net.welvano.tb.tb14.Thing;

import org.junit.Test;

public class ThingStorageTest {

	@Test
	public void storesAndDisposes() {
		ThingStorage storage = new ThingStorage();
		Thing thing = storage.newThing("Note", "buy milk");
		storage.add(thing);
		storage.add(thing);
		assertEquals(1, storage.size());
		assertSame(thing, storage.get(thing.id));
		storage.remove(thing.id);
		assertEquals(0, storage.size());
		assertFalse(storage.contains(thing.id));
		assertNull(storage.getThing(thing.id));
	}

	@Test
	public void questionsForUser() {
		QuestionsForUser questions = new QuestionsForUser();
		questions.addQuestion("Shall I water the plants?");
		QFU q = questions.getFirstQuestion();
		assertEquals("Shall I water the plants?", q.desc);
		assertEquals("QuestionForUser", questions.storage.getType(q.id));
		questions.removeQuestion(q);
		assertNull(questions.getFirstQuestion());
	}

}
