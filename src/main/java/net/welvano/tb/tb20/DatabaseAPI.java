package net.welvano.tb.tb20;

import cytaren.util.ObjectUtil;

import java.util.Map;

/**
 The main API for manipulating data in the "Database".

 It is implemented both by the local Database and by DatabaseClient,
 which forwards the calls as JSON commands.
 */
public interface DatabaseAPI
{   
  int size();

  /**
   * Fields not requested by the list call are left null.
   */
  static class ListEntry    // just a plain struct with sane public fields
  { 
    public String id, type, desc;
    public String[][] pointers;
    
    public ListEntry() {}
    public ListEntry(String id, String type, String desc, String[][] pointers)
    { this.id= id;
      this.type= type;
      this.desc= desc;
      this.pointers= pointers;
    }
    
    public boolean idIs(String id_)             { return ObjectUtil.equals(id, id_); }
    public boolean getFlag(String ptr)          { return FloraUtil.isTrue(getPointer(ptr)); }
    /**
     * Linear scan. pointers must be non-null, so the entry must have been listed with pointers.
     */
    public String getPointer(String ptr)
    { for (String[] pointer : pointers)
        if (pointer[0].equals(ptr))
          return pointer[1];
      // A missing pointer gives "", indistinguishable from one set to "".
      return "";
    }
    
  }
  
  /** flag string contains any of 't', 'd', 'p', e.g. "d" or "dp" or "t" or "" */
  ListEntry[] list(String flags);

  ListEntry[] list(boolean withType, boolean withDesc, boolean withPointers);
  boolean contains(String id);
  
  String newID();
  String add(String id, String type, String desc);
  void remove(String id);
  
  String getType(String id);
  void setType(String id, String type);
  
  String getDesc(String id);
  void setDesc(String id, String desc);
  
  /**
   * The default implementation ignores flags and always fetches every field.
   */
  ListEntry get(String id, String flags);
  String[][] getPointers(String id);
  
  String getPointer(String id, String key);
  void setPointer(String id, String key, String val);
  void removePointer(String id, String key);

  void smartSetPointer(String id, String key, String val);
    // set this pointer to this value, unless it already has that value
  void smartRemovePointer(String id, String key);
    // remove this pointer, unless it's not present
  Map<String, String> getPointerMap(String id);
  
  boolean getFlag(String id, String flag);
  void setFlag(String id, String flag);
  void removeFlag(String id, String flag);
  
  void add(String id, String type, String desc, String[] pointers);
    // add thing and set pointers with seq of alternating key/val args in pointers
  
  String runLua(String script, String args);
  String runLua(String script);
  
  Object getLock();
    // object to synchronize on for access to this database
}
