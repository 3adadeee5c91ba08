package net.welvano.tb.tb11;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import cytaren.util.FileUtil;
import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Keeps small objects on the server, the way TalkHandler keeps the cookies of a talk:
 * /updateObject?id=N&name=value&... sets the given fields of object N (a Tree text file
 * ./objects/N) and answers the whole object as Tree text. With only an id it answers the object
 * as it is.
 */
public class UpdateObjectHandler implements HttpHandler {

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    Map<String, String> params = HttpUtil.parseQuery(exchange);
    // Like the talk ID, the object ID is an int, so it is safe as a file name.
    int objectID = Integer.valueOf(params.remove("id"));
    File objectsDir = new File("objects");
    if (!objectsDir.exists()) objectsDir.mkdir();
    String fileName = new File(objectsDir, String.valueOf(objectID)).getPath();
    Tree object = TreeUtil.fromFile(fileName);
    // Null from fromFile means a new object, which starts as an empty Tree.
    if (object == null) object = new Tree();
    for (Map.Entry<String, String> field : params.entrySet())
      object.set(field.getKey(), field.getValue());
    // The file is written again even when only the id was given.
    String text = TreeUtil.treeToText(object);
    FileUtil.saveTextFile(fileName, text);
    HttpUtil.sendTextPlain(exchange, text);
  }

}
