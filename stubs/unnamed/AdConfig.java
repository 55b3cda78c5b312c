// Stand-in for the config object of the ad/crash-reporting SDK start-up call (AdsInitializer); holds nothing.
package unnamed;

public class AdConfig {
}
