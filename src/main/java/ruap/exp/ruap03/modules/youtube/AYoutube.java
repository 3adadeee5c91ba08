/*
 * Action that tells the user a download window has opened, then creates a dialog bound to the
 * player control, shows it and brings it to the front.
 */
package ruap.exp.ruap03.modules.youtube;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;

public class AYoutube extends Action
{
    public AYoutube()
    {
        super("Download music from Youtube");
    }

    @Override
    public void run(ActionEnv env)
    {
        env.message("Youtube download window opened");
        YoutubeDownloadDialog dialog = new YoutubeDownloadDialog(env.getControl());
        dialog.setVisible(true);
        dialog.toFront();
    }
}
