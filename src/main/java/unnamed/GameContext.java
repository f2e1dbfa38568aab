package unnamed;

/** A skill as a shortcut slot holds it: its skill, look (template, variant) and form. */
public class GameContext {
    public short templateId;

    public short target;

    public short skillId;

    public short variantId;

    // True for a support skill, which is used as its alternate form.
    public boolean alternate;

    public GameContext(short templateId, short target) {
        this.templateId = templateId;
        this.target = target;
    }
}
