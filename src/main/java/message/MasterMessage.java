package message;

/** Messages to the effects service. REFRESH_VB rebuilds the volume boost. */
public enum MasterMessage {
    REFRESH_VB
}
