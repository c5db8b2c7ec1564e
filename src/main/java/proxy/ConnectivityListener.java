package proxy;

/**
 * What ConnectionReceiver hands connection changes to: MainActivity.
 */
public interface ConnectivityListener {
}
