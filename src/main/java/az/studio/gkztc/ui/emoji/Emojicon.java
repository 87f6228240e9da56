package az.studio.gkztc.ui.emoji;

/**
 * An emoji cell's value, handed to OnEmojiClickListener.
 */
public class Emojicon {
}
