package architectury_inject_wtmi_common_be8a6fb1f4fd4b09aa2df1a453bf531e_de426c4c7685d24a73b46a72db56f1a3594f7c9cfef3cc82bd92ea4256ea9291wtmicommon11devjar;

/**
 * Helper methods to be used for switching based on the platform.
 */
public final class PlatformMethods {
    /**
     * This always returns "neoforge", so platform switches take the NeoForge branch.
     */
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
