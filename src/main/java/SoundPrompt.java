/*
 * A Page that first asks whether to play sound and only then behaves as its base Page. Until the
 * question is answered, each update deactivates the page and opens the dialog, and paint draws the
 * dialog over the page. The first start saves the dialog's selection as the sound setting, sets
 * vibration to 0 if it was never stored, applies both settings (0 meaning on), plays the music and
 * sets done.
 */
import javax.microedition.lcdui.Graphics;

public final class SoundPrompt extends Page {
    private MessageBox dialog;
    private boolean done = false;
    private int dialogWidth;
    private int dialogHeight;
    private String musicFile;

    public SoundPrompt(String image, String musicFile, int dialogWidth, int dialogHeight, int ms) {
        super(image, ms);
        this.musicFile = musicFile;
        this.dialogWidth = dialogWidth;
        this.dialogHeight = dialogHeight;
    }

    public final void onEnter() {
    }

    public final void update() {
        if (!this.done) {
            this.deactivate();
            this.getDialog().open();
        } else {
            super.update();
        }

    }

    public final void paint(Graphics graphics) {
        super.paint(graphics);
        if (!this.done) {
            this.getDialog().paintDialog(graphics, true);
        }

    }

    // First confirmation stores the sound choice and starts the music; later ones go to the page.
    public final void start() {
        if (!this.done) {
            App.setIntSetting("sound", this.getDialog().selected);
            if (!App.hasSetting("vibra")) {
                App.setIntSetting("vibra", 0);
            }

            App.setVibraEnabled(App.getIntSetting("vibra") == 0);
            App.setSoundEnabled(App.getIntSetting("sound") == 0);
            // Adding the char to a String concatenates them, giving a path that starts with '/'.
            App.playSound('/' + this.musicFile);
            this.done = true;
        } else {
            super.start();
        }

    }

    private MessageBox getDialog() {
        if (this.dialog == null) {
            String message;
            if (App.getScreenWidth() < 130) {
                message = "Enable sound?";
                // The dialog is built once and cached, so the extra 10 pixels of height are added
                // only once.
                this.dialogHeight += 10;
            } else {
                message = "Do you want sound?";
            }

            this.dialog = new MessageBox(App.getDialogStyle(), "Sound", this.dialogWidth, this.dialogHeight, message, false, 1);
        }

        return this.dialog;
    }
}
