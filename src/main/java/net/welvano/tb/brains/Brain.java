/*
 * Keeps a brain's whole state as tree files in one directory and reloads the files from disk on
 * each access instead of caching them. A question goes through ask, then query, then
 * autoSolveIfNecessary, then the stored solution. When the solution gives no answer, the input can
 * be recorded as an open question. Adding or changing examples sets the config's needsAutoSolve
 * flag, so the next query runs the configured solver first if autoSolve is on. Things are stored
 * with IDs taken from a counter in the config. Writes made through save fire changeTrigger, and
 * mutations are appended to a log writer that is created on first use.
 */
package net.welvano.tb.brains;

import cytaren.util.Errors;
import cytaren.util.FileTreePersistence;
import cytaren.util.Lizt;
import cytaren.util.ObjectUtil;
import cytaren.util.ToTree;
import cytaren.util.Tree;
import cytaren.util.TreePersistence;
import cytaren.util.TreeUtil;
import cytaren.util.Trigger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welvano.tb.common.ISimpleSolution;
import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.Solution2;
import net.welvano.tb.tb01.crispengine.TBUtils;
import net.welvano.tb.tb01.crispengine.solving.Example;
import net.welvano.tb.tb01.crispengine.solving.ScriptMaker;
import net.welvano.tb.tb07.GenericExamples;

/**
 * Represents a brain. A brain is a directory in the file system containing
 * its files: a description, open questions, examples, a solution, a config,
 * things and a log.
 */
public class Brain implements ScriptMaker, ISimpleSolution {
	
	/**
	 * Gets the "b." prefix from the public constructors; the no-argument constructor leaves it
	 * null, which getPath allows for.
	 */
	File dir;
	public boolean verbose;
	/**
	 * Created on the first call to log through makeLogWriter, which a subclass can override.
	 */
	BrainLogWriter logWriter;
	/**
	 * Fired only by setSolution, after the changeTrigger that its save fires.
	 */
	public Trigger solutionChangeTrigger = new Trigger();
	public Trigger changeTrigger = new Trigger();
	List<ActivityListener> activityListeners = new ArrayList<>();
	public static final String description_txt = "description.txt";
	public static final String open_questions_txt = "open-questions.txt";
	public static final String examples_txt = "examples.txt";
	public static final String solution_txt = "solution.txt";
	public static final String config_txt = "b-config.txt";
	public static final String things_txt = "things.txt";
	public static final String log_txt = "log-current.txt";
	public static final String DEFAULT_SOLVER = "tb.solver_assoc";
	public static final boolean AUTO_SOLVE_DEFAULT = true;
	private static final String brainDirPrefix = "b.";
	public static final String TH_ID= "th_id";
	public static final String TH_TYPE= "th_type";
	public static final String TH_CREATION_DATE= "th_creationDate";
	public static final String TH_MODIFICATION_DATE= "th_modificationDate";
	public static final String TH_COMMENT= "th_comment";
	/**
	 * Number of specific examples that addExample(Script, Tree) generates from each generic
	 * example.
	 */
	private int genericExampleRepetitions = 10;

	protected Brain () {}

	/**
	 * For example, "data/foo" becomes "data/b.foo"; the directory is created, and a default config
	 * is written if none exists.
	 */
	public Brain (String dir) {
		this.dir = brainifyDir(new File(dir));
		this.dir.mkdirs();
		createInitialFiles();
	}

	/**
	 * For a bare name such as "foo", getParent is null, and new File(null, "b.foo") is just
	 * "b.foo".
	 */
	private File brainifyDir (File dir) {
		if (dir.getName().startsWith(brainDirPrefix)) {
			return dir;
		} else {
			return new File(dir.getParent(), brainDirPrefix+dir.getName());
		}
	}

	/**
	 * Runs only when the config file is missing, so an existing config is never overwritten.
	 * setSolver also sets needsAutoSolve when the solver differs from the stored one.
	 */
	private void createInitialFiles () {
		TreePersistence p = getPersistence(config_txt);
		if (p.fileExists()) return;
		BrainConfig c = getConfig();
		c.setSolver(Tree.parse(DEFAULT_SOLVER));
		setConfig(c);
	}

	public Brain (File file) {
		this(file.getPath());
	}

	/**
	 * Skips duplicates by input alone, ignoring info. It stores through the persistence directly
	 * rather than through save, so changeTrigger is not fired here. A null info leaves
	 * additionalInfo empty.
	 */
	private void addOpenQuestion (String input, Map<String,String> info) {
		TreePersistence p = getPersistence(open_questions_txt);
		Tree t = p.load(new Tree());
		for (Tree t1 : t.namelessChildren()) {
			String input1 = t1.getString("input");
			if (input.equals(input1)) {
				// redundant!
				return;
			}
		}
		Tree t1 = new Tree().add("input", input).add("date", now());
		Tree t2 = t1.subTree("additionalInfo");
		if (info != null)
			for (String key : info.keySet())
				t2.add(key, info.get(key));
		log(new Tree("addOpenQuestion").add(t1));
		t.add(t1);
		p.store(t);
	}

	/**
	 * Returns a new persistence object on each call; nothing is cached between loads.
	 */
	public TreePersistence getPersistence (String file) {
		return new FileTreePersistence(new File(dir, file));
	}

	public String ask (String input) {
		return ask(input, new HashMap<String,String>(), true);
	}

	/**
	 * Returns null when there is no solution, when the solution fails, or when it returns null.
	 * Only in those cases, and only if openQ is set, is the input recorded as an open question.
	 */
	public String ask (String input, Map<String,String> info, boolean openQ) {
		String output = query(input, info);
		if (output != null) return output;
		if (openQ) addOpenQuestion(input, info);
		return null;
	}

	public String ask (String input, Map<String,String> info) {
		return ask(input, info, true);
	}

	/**
	 * Solving comes first, so a pending example change is solved before the answer is computed.
	 * Only a Solution2 receives info; other solutions see just the input. Any Throwable becomes
	 * null.
	 */
	private String query (String input, Map<String,String> info) {
		try {
			autoSolveIfNecessary();
			Solution sol = getSolution();
			if (sol == null) return null;
			if (verbose) System.out.println("Solution: "+sol);
			String out = sol instanceof Solution2 ? ((Solution2) sol).compute(input, info) : sol.compute(input);
			if (verbose) System.out.println("Output: "+out);
			return out;
		} catch (Throwable t) {
			if (verbose) {
				System.out.println(t);
			} else {
				Errors.silentException(t);
			}
			return null;
		}
	}

	/**
	 * Both flags must be true. solve clears needsAutoSolve before it runs, so this does not loop.
	 */
	public void autoSolveIfNecessary () {
		BrainConfig c = getConfig();
		if (c.isNeedsAutoSolve() && c.isAutoSolve()) {
			System.out.println("Auto-solving!");
			solve();
		}
	}

	/**
	 * Null when the solution file is absent, because getSolutionTree loads with a null default.
	 */
	public Solution getSolution () {
		Tree t = getSolutionTree();
		if (t == null) return null;
		return TBUtils.solutionFromTree(t);
	}

	/**
	 * The description is stored as the name of the root tree; null is stored as "".
	 */
	public void setDescription (String description) {
		Tree t = load(description_txt);
		t.setName(description == null ? "" : description);
		save(description_txt, t);
	}

	public String getDescription () {
		return load(description_txt, new Tree("")).getName();
	}

	private Tree load (String name, Tree defaul) {
		return getPersistence(name).load(defaul);
	}

	private Tree load (String name) {
		return load(name, new Tree());
	}

	/**
	 * Every write that goes through here fires changeTrigger.
	 */
	private void save (String name, Tree tree) {
		getPersistence(name).store(tree);
		changeTrigger.trigger();
	}

	public File getDir () {
		return dir;
	}

	public Tree getOpenQuestions () {
		return load(open_questions_txt);
	}

	/**
	 * An index at or past the number of questions is ignored. The question's tree, holding input,
	 * date and additionalInfo, is cloned and given the answer as output. It is added as an example
	 * before the question is removed and the file saved.
	 */
	public void answerOpenQuestion (int index, String answer) {
		Tree t = load(open_questions_txt);
		if (index >= t.namelessChildrenCount()) return;
		log(new Tree("answerOpenQuestion").addInt(index).add(answer));
		Tree t1 = t.get(index);
		ExampleTree t2 = new ExampleTree(t1.clone());
		t2.setOutput(answer);
		addExampleImpl(t2);
		t.remove(index);
		save(open_questions_txt, t);
	}

	/**
	 * An example whose input and additionalInfo both match an open question answers that question,
	 * which also removes it. Any other example is added directly.
	 */
	public void addExample (ExampleTree example) {
		int i = findOpenQuestion(example.getInput(), example.getAdditionalInfo());
		if (i >= 0) {
			answerOpenQuestion(i, example.getOutput());
		} else {
			addExampleImpl(example);
		}
	}

	/**
	 * Matches on input and additionalInfo together, unlike addOpenQuestion's duplicate check,
	 * which compares input alone. Returns -1 when nothing matches.
	 */
	private int findOpenQuestion (String input, Tree additionalInfo) {
		Tree t = load(open_questions_txt);
		for (int i = 0; i < t.namelessChildrenCount(); i++) {
			Tree t1 = t.get(i);
			if (t1.getString("input").equals(input)) {
				Tree t2 = t1.get("additionalInfo");
				if (ObjectUtil.equals(additionalInfo, t2))
					return i;
			}
		}
		return -1;
	}

	/**
	 * The log entry is written even for a duplicate. Only a new example is saved and marks the
	 * brain for re-solving.
	 */
	private void addExampleImpl (ExampleTree t) {
		Tree t1 = t.getTree().clone().add("date", now());
		log(new Tree("addExample").add(t1));
		Tree t2 = load(examples_txt);
		if ( ! hasExample(t2, t1)) {
			t2.add(t1);
			saveExamples(t2);
		}
	}

	/**
	 * Setting needsAutoSolve makes the next query run the solver again.
	 */
	private void saveExamples (Tree t) {
		save(examples_txt, t);
		BrainConfig c = getConfig();
		c.setNeedsAutoSolve(true);
		setConfig(c);
	}

	/**
	 * Both sides are stripped of "date", so an example that differs only in its timestamp counts
	 * as present.
	 */
	private boolean hasExample (Tree examples, Tree t) {
		t = trimExample(t);
		for (Tree t1 : examples.namelessChildren()) {
			t1 = trimExample(t1);
			if (t1.equals(t)) return true;
		}
		return false;
	}

	private Tree trimExample (Tree t) {
		t = new Tree(t);
		// Remove date pollutants
		t.remove("date");
		return t;
	}

	public Tree getExamplesTree () {
		return load(examples_txt);
	}

	/**
	 * Null when no solution file exists.
	 */
	public Tree getSolutionTree () {
		return load(solution_txt, null);
	}

	public void setSolution (Tree solution) {
		log(new Tree("setSolution").add(solution));
		save(solution_txt, solution);
		solutionChangeTrigger.trigger();
	}

	public void setVerbose (boolean v) {
		verbose = v;
	}

	public boolean isVerbose () {
		return verbose;
	}

	/**
	 * Any failure while reading counts as having no solution.
	 */
	public boolean hasSolution () {
		try {
			return TreeUtil.notEmpty(getSolutionTree());
		} catch (Throwable t) {
			return false;
		}
	}

	/**
	 * Checks the solution against the exam script, which includes secret examples; any failure
	 * gives false.
	 */
	public boolean solved () {
		try {
			return verify(getSolution());
		} catch (Throwable t) {
			Errors.silentException(t);
			return false;
		}
	}

	public double getSolutionScore () {
		try {
			Solution sol = getSolution();
			return score(sol);
		} catch (Throwable t) {
			Errors.silentException(t);
			return 0;
		}
	}

	private double score (Solution sol) {
		return getVerifier().score(makeScript(true), sol);
	}

	/**
	 * True when at least one stored example is generic, that is, when makeScript builds part of
	 * the script by calling GenericExamples.makeSpecificExample.
	 */
	public boolean scriptIsDynamic () {
		Tree trees = getExamplesTree();
		for (Tree t : trees.namelessChildren()) {
			ExampleTree e = new ExampleTree(t);
			if (e.isGeneric()) return true;
		}
		return false;
	}

	@Override
	public Script makeScript () {
		return makeScript(false);
	}

	/**
	 * With forExam false, secret examples are skipped; with forExam true, all examples are
	 * included.
	 */
	public Script makeScript (boolean forExam) {
		Script s = new Script();
		Tree trees = getExamplesTree();
		for (Tree t : trees.namelessChildren()) {
			ExampleTree e = new ExampleTree(t);
			// Reads as "skip when not forExam and the example is secret".
			if ( ! (forExam || ! e.isSecret())) continue;
			addExample(s, t);
			
		}
		return s;
	}

	private Example exampleFromTree (Tree t) {
		ExampleTree e = new ExampleTree(t);
		if (e.isGeneric()) {
			return GenericExamples.makeSpecificExample(t);
		} else {
			return e.getExample();
		}
	}

	/**
	 * A generic example is expanded into genericExampleRepetitions calls to makeSpecificExample,
	 * which is 10 by default; a plain example is added once.
	 */
	private void addExample (Script s, Tree t) {
		ExampleTree e = new ExampleTree(t);
		if (e.isGeneric()) {
			for (int i = 0; i < genericExampleRepetitions; i++) {
				s.add(GenericExamples.makeSpecificExample(t));
			}
		} else {
			s.add(e.getExample());
		}
	}

	/**
	 * Builds a new BrainConfig from disk on each call, so a change takes effect only after
	 * setConfig.
	 */
	public BrainConfig getConfig () {
		return new BrainConfig(load(config_txt));
	}

	public void setConfig (BrainConfig c) {
		save(config_txt, c.tree);
	}

	/**
	 * Listeners are told about the activity, and activityDone runs in finally even when no solver
	 * is configured. needsAutoSolve is cleared before the run, so any example saved during the run
	 * sets it again. SaveToBrain receives the solver's solutions. The result is whether the saved
	 * solution then verifies, and any failure gives false.
	 */
	public boolean solve () {
		String activity = "Solving";
		try {
			activityStarted(activity);
			Tree solverTree = getConfig().getSolverTree();
			if (solverTree == null) return false;
			BrainConfig c = getConfig();
			c.setNeedsAutoSolve(false);
			setConfig(c);
			Solver solver = Solver.solverFromTree(solverTree);
			solver.setBrain(this);
			solver.addSolutionListener(new SaveToBrain(this));
			solver.run();
			return solved();
		} catch (Throwable t) {
			Errors.silentException(t);
			return false;
		} finally {
			activityDone(activity);
		}
	}

	public void setSolver (Solver solver) {
		BrainConfig c = getConfig();
		Tree tree = solver.toTree();
		c.setSolver(tree);
		setConfig(c);
	}

	public void setAutoSolve (boolean v) {
		BrainConfig c = getConfig().setAutoSolve(v);
		setConfig(c);
	}

	public Tree getSolverTree () {
		return getConfig().getSolverTree();
	}

	public void setSolverTree (Tree tree) {
		BrainConfig c = getConfig();
		c.setSolver(tree);
		setConfig(c);
	}

	/**
	 * Replaces the example at index and marks the brain for re-solving.
	 */
	public void setExample (int index, Tree tree) {
		log(new Tree("setExample").addInt(index).add(tree));
		Tree t = load(examples_txt);
		t.set(index, tree);
		saveExamples(t);
	}

	/**
	 * Returns the first example whose input matches, ignoring additionalInfo; generic examples are
	 * made specific.
	 */
	public Example findExample (String input) {
		Tree t = load(examples_txt);
		List<Tree> c = t.namelessChildren();
		for (Tree t1 : c) {
			if (t1.getString("input").equals(input))
				return exampleFromTree(t1);
		}
		return null;
	}

	/**
	 * Rebuilds the example in its stored form and compares it with stored examples stripped of
	 * "date". Only the first match is removed; nothing happens when none matches.
	 */
	public void removeExample (Example example) {
		Tree trimmed = exampleToTree(example);
		Tree t = load(examples_txt);
		List<Tree> c = t.namelessChildren();
		int size = c.size();
		for (int i = 0; i < size; i++) {
			Tree t1 = c.get(i);
			t1 = trimExample(t1);
			if (t1.equals(trimmed)) {
				log(new Tree("removeExample").addInt(i));
				t.remove(i);
				saveExamples(t);
				return;
			}
		}
	}

	/**
	 * Builds the example tree with input and output set as unquoted strings,
	 * in the same form in which examples are compared.
	 */
	private Tree exampleToTree (Example e) {
		return new Tree()
		.setUnquotedString("input", e.input)
		.add("additionalInfo", TBUtils.mapToTree(e.additionalInfo))
		.setUnquotedString("output", e.output)
		;
	}

	public void log (Tree tree) {
		if (logWriter == null) logWriter = makeLogWriter();
		logWriter.log(tree);
	}

	protected BrainLogWriter makeLogWriter () {
		return new DiskBrainLogWriter(dir.getPath());
	}

	private void saveThings (Tree t) {
		save(things_txt, t);
	}

	/**
	 * The tree must have th_type. IDs come from the config counter, which starts at 1: the first
	 * thing gets 1 and the counter becomes 2.
	 */
	public int addThing (ToTree thing) {
		Tree tree = thing.toTree();
		if (tree.getString(TH_TYPE) == null)
			throw new RuntimeException("Thing does not have a type");
		int id = newThingID();
		tree.add(TH_ID, id);
		tree.add(TH_CREATION_DATE, now());
		log(new Tree("addThing").add(tree));
		Tree t = load(things_txt);
		t.add(tree);
		saveThings(t);
		return id;
	}

	/**
	 * The incremented counter is saved before the ID is used, so the ID is not handed out again
	 * even if adding the thing fails later.
	 */
	private int newThingID () {
		BrainConfig c = getConfig();
		int id = c.getNextThingID();
		c.setNextThingID(id + 1);
		setConfig(c);
		return id;
	}

	/**
	 * Removes only the first thing whose th_id matches; a missing th_id reads as 0.
	 */
	public void removeThing (int id) {
		Tree t = load(things_txt);
		List<Tree> c = t.namelessChildren();
		int size = c.size();
		for (int i = 0; i < size; i++) {
			Tree t1 = c.get(i);
			int id1 = t1.getInt(TH_ID, 0);
			if (id1 == id) {
				log(new Tree("removeThing").addInt(id));
				t.remove(i);
				saveThings(t);
				return;
			}
		}
	}

	public List<Tree> getThings () {
		Tree t = load(things_txt);
		return t.asList();
	}

	public void setThing (int id, DBThing thing) {
		setThing(id, thing.getTree());
	}

	/**
	 * The given tree itself gets th_id and a modification date before it replaces the stored
	 * thing. An unknown id changes nothing.
	 */
	public void setThing (int id, Tree thing) {
		Tree t = load(things_txt);
		List<Tree> c = t.namelessChildren();
		int size = c.size();
		for (int i = 0; i < size; i++) {
			Tree t1 = c.get(i);
			int id1 = t1.getInt(TH_ID, 0);
			if (id1 == id) {
				log(new Tree("setThing").addInt(id).add(thing));
				t.set(i, updateThingTree(thing, id));
				saveThings(t);
				return;
			}
		}
	}

	private long now () {
		return System.currentTimeMillis();
	}

	private Tree updateThingTree (Tree t, int id) {
		t.add(TH_ID, id);
		t.add(TH_MODIFICATION_DATE, now());
		return t;
	}

	/**
	 * Returns 0 when nothing matches; assigned IDs start at 1.
	 */
	public int findThing (ThingPred pred) {
		Tree t = load(things_txt);
		List<Tree> things = t.asList();
		for (Tree th : things) {
			if (pred.check(th)) return new DBThing(th).getID();
		}
		return 0;
	}

	public List<Tree> findThings (String type) {
		return findThings(new TypeIs(type));
	}

	public List<Tree> findThings (ThingPred pred) {
		List<Tree> things = new ArrayList<>();
		Tree t = load(things_txt);
		List<Tree> c = t.asList();
		for (Tree th : c) {
			if (pred.check(th)) things.add(th);
		}
		return things;
	}

	/**
	 * Null when no thing has that ID.
	 */
	public Tree getThing (int id) {
		Tree t = load(things_txt);
		List<Tree> c = t.asList();
		for (Tree th : c) {
			if (new DBThing(th).getID() == id) return th;
		}
		return null;
	}

	public void addActivityListener (ActivityListener l) {
		activityListeners.add(l);
	}

	public void removeActivityListener (ActivityListener l) {
		activityListeners.remove(l);
	}

	/**
	 * A listener's exception is swallowed, so the remaining listeners are still notified.
	 */
	void activityStarted (String activity) {
		for (ActivityListener l : activityListeners) {
			try {
				l.activityStarted(activity);
			} catch (Throwable t) {
				Errors.silentException(t);
			}
		}
	}

	void activityDone (String activity) {
		for (ActivityListener l : activityListeners) {
			try {
				l.activityDone(activity);
			} catch (Throwable t) {
				Errors.silentException(t);
			}
		}
	}

	/**
	 * Lives under "subbrains"; the name gets the "b." prefix and the directory is created.
	 */
	public Brain getSubBrain (String name) {
		File f = new File(new File(dir, "subbrains"), name);
		return new Brain(f);
	}

	/**
	 * Names keep their "b." prefix; deBrainifyName strips it.
	 */
	public List<String> getSubBrainNames () {
		return Lizt.of((new File(dir, "subbrains")).list());
	}

	public String deBrainifyName (String name) {
		if (name.startsWith(brainDirPrefix))
			return name.substring(brainDirPrefix.length());
		return name;
	}

	/**
	 * Builds the tree in the same form as exampleToTree and compares it with stored examples,
	 * ignoring dates.
	 */
	public boolean hasExample (String input, Map<String,String> additionalInfo,
		String output) {
		Tree t = new Tree()
		.setUnquotedString("input", input)
		.add("additionalInfo", TBUtils.mapToTree(additionalInfo))
		.setUnquotedString("output", output)
		;
		Tree examples = load(examples_txt);
		return hasExample(examples, t);
	}

	/**
	 * Each example goes through addExample, so matching open questions are answered.
	 */
	public void addExamples (Script script) {
		for (Example e : script) addExample(e);
	}

	public void addExample (Example ex) {
		addExample(new ExampleTree(ex));
	}

	/**
	 * Removes every matching thing, logs each removed ID, and saves only if something was removed.
	 */
	public void removeThings (String type, ThingPred pred) {
		Tree things = load(things_txt);
		boolean changed = false;
		for (int i = 0; i < things.size(); i++) {
			Tree t = things.get(i);
			if (pred.check(t)) {
				log(new Tree("removeThing").addInt(new DBThing(things.get(i)).getID()));
				things.remove(i);
				// Steps back so the child that moved into slot i is checked next.
				i--;
				changed = true;
			}
		}
		if (changed) saveThings(things);
	}

	public <T> List<T> findThings (String type, Class<T> clas) {
		List<T> things = new ArrayList<>();
		List<Tree> trees = findThings(type);
		for (Tree t : trees) {
			things.add(TreeUtil.treeToObjectFixedClass(t, clas));
		}
		return things;
	}

	/**
	 * clearExamples does not set needsAutoSolve, so an empty script clears the examples without
	 * marking the brain for re-solving.
	 */
	public void setScript (Script s) {
		clearExamples();
		addExamples(s);
	}

	public void clearExamples () {
		save(examples_txt, new Tree());
	}

	public static String getBrainDirPrefix () {
		return brainDirPrefix;
	}

	public void removeThings (String type) {
		removeThings(type, ThingPred.TRUE);
	}

	public boolean verify (Solution sol) {
		Script s = makeScript(true);
		return getVerifier().verify(s, sol);
	}
	
	public void printVerificationReport (Solution sol) {
		getVerifier().printVerificationReport(makeScript(true), sol);
	}

	/**
	 * Falls back to a default Verifier when the config has no "verifier" entry.
	 */
	private Verifier getVerifier () {
		BrainConfig c = getConfig();
		Tree t = c.getVerifierTree();
		if (t == null) return new Verifier();
		return TreeUtil.treeToObject(Verifier.class, t);
	}

	/**
	 * The path is resolved against this brain's parent directory, so it names a sibling location,
	 * which gets the "b." prefix.
	 */
	public Brain getAssociateBrain (String pathBehindBrainDir) {
		File f = new File(dir.getParentFile(), pathBehindBrainDir);
		return new Brain(f);
	}

	/**
	 * The job's failures are passed to Errors.add instead of being thrown.
	 */
	public void run (Job job) {
		job.setBrain(this);
		try {
			job.run();
		} catch (Throwable t) {
			Errors.add(t);
		}
	}

	public String getPath () {
		return dir != null ? dir.getPath() : null;
	}

	/**
	 * Answers through ask, so an unanswered question is recorded as an open one.
	 */
	@Override
	public String compute (String question) {
		return ask(question);
	}
}
