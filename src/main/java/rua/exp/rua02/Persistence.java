/*
 * Stores a list of page trees as the nameless children of one master tree, held in a file through
 * FileTreePersistence. No copy is kept in memory: every call reloads the master tree, passing an
 * empty tree as the default to load, and each change stores the whole tree back. Pages are found
 * by their "name" string for replacement, or addressed by position for deletion.
 */
package rua.exp.rua02;

import cytaren.util.FileTreePersistence;
import cytaren.util.Tree;

import java.util.List;

public class Persistence {
    private String fileName;
    private final FileTreePersistence persistence;

    public Persistence(String fileName) {
        this.fileName = fileName;
        persistence = getPersistence();
    }

    public void addPage(Tree mt) {
        Tree masterTree = getMasterTree();
        masterTree.add(mt);
        persistence.store(masterTree);
    }

    public boolean replacePage(Tree mt) {
        Tree masterTree = getMasterTree();
        // A page whose name matches no stored page is not added; the method just returns false.
        int pageIndex = findPage(masterTree, mt.getString("name"));
        if (pageIndex >= 0) {
            masterTree.set(pageIndex, mt);
            persistence.store(masterTree);
            return true;
        } else {
            return false;
        }
    }

    private int findPage(Tree tree, String name) {
        // Returns the index of the first page with that name, or -1.
        for (int i = 0; i < tree.namelessChildrenCount(); i++) {
            Tree page = tree.get(i);
            if (name.equals(page.getString("name"))) {
                return i;
            }
        }
        return -1;
    }

    private FileTreePersistence getPersistence() {
        return new FileTreePersistence(fileName);
    }

    public List<Tree> getPages() {
        // The list comes from a freshly loaded tree, so changing it does not touch the file;
        // setPages writes a list back.
        return getMasterTree().namelessChildren();
    }

    public String getFileName() {
        return fileName;
    }

    public void deletePage(int index) {
        Tree masterTree = getMasterTree();
        masterTree.remove(index);
        persistence.store(masterTree);
    }

    private Tree getMasterTree() {
        return persistence.load(new Tree());
    }

    public void createFile() {
        Tree load = persistence.load();
        // Writes an empty master tree only when nothing could be loaded, so an existing file is
        // left as it is.
        if (load == null) {
            persistence.store(new Tree());
        }
    }

    public void setPages(List<Tree> list) {
        Tree masterTree = getMasterTree();
        masterTree.removeAllNamelessChildren();
        masterTree.addAll(list);
        persistence.store(masterTree);
    }

}
