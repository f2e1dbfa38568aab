package unnamed;

/** A skill cast as StageScene's first constructor takes it: the skill, its level and effect, and when it started. */
public class SkillInfo {
    public int skillId;

    public int level;

    public int effectId;

    public int effectLevel;

    public long startTime;
}
