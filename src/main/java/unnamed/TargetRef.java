package unnamed;

/** A cast's target: the actor's id and type, as Actor2.find takes them. */
public class TargetRef {
    public long id;

    public byte type;
}
