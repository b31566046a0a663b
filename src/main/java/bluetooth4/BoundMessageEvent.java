package bluetooth4;

/**
 * EventBus event posted by bluetooth4Contorl when the recorder is connected and its ECG
 * notification is switched on. FragmentECGLoading3 then shows the "connected" line. It carries no
 * data.
 */
public class BoundMessageEvent {
}
