package app.config;

/**
 * The ad config that app.launch.ConfigHolder shares; nothing reads members of it.
 */
public class AdConfig2 {
}
