/*
 * Stores crosshair configs as pretty-printed JSON preset files in a folder under the Fabric config
 * directory, and turns configs into share codes and back. Every name goes through
 * normalizeDisplayName and then toFileSafeName inside resolveFile, so save, load and delete with
 * the same name reach the same file. File loads and legacy imports both pass through
 * readStoredPreset and then toConfig, which reject empty data, fill in a name and sanitize a copy.
 * Imports try the compact codec first and fall back to raw JSON or Base64-wrapped JSON.
 */
package com.braranex.flexiblecrosshair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;

public final class UserPresetManager {
    private static final Gson FILE_GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final Gson SHARE_GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Used for generated names when the requested name is blank; it has second resolution, so
     * blank names saved within the same second produce the same name and therefore the same file.
     */
    private static final DateTimeFormatter FALLBACK_NAME_FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss");

    /**
     * Optional marker on legacy share codes; it is stripped before Base64 decoding, and codes
     * without it are decoded as well.
     */
    private static final String SHARE_PREFIX = "FCH1:";

    private final Path presetDirectory;

    public UserPresetManager() {
        this.presetDirectory = FabricLoader.getInstance().getConfigDir().resolve("flexible-crosshair-presets");
    }

    /**
     * Failures are only logged, so callers carry on and get their own IOException from the file
     * operation that follows.
     */
    public void ensureDirectory() {
        try {
            Files.createDirectories(this.presetDirectory);
        } catch (IOException exception) {
            FlexibleCrosshairClient.LOGGER.error("Could not create preset directory {}", this.presetDirectory, exception);
        }
    }

    public List<String> listPresetNames() {
        this.ensureDirectory();

        List<String> names = new ArrayList<>();
        try (Stream<Path> stream = Files.list(this.presetDirectory)) {
            // Only regular files ending in .json count, sorted case-insensitively by file name
            // rather than by the display name read from inside each file; if listing fails, the
            // names gathered so far are returned.
            stream.filter(path -> Files.isRegularFile(path) && path.getFileName().toString().endsWith(".json"))
                .sorted(Comparator.comparing(path -> path.getFileName().toString().toLowerCase(Locale.ROOT)))
                .forEach(path -> names.add(this.readDisplayName(path)));
        } catch (IOException exception) {
            FlexibleCrosshairClient.LOGGER.error("Could not list presets in {}", this.presetDirectory, exception);
        }

        return names;
    }

    /**
     * Returns the normalized display name, which may differ from requestedName (trimmed, or
     * generated when blank), and callers need it to load the preset again. Distinct names that map
     * to one file name, such as "a b" and "a-b", write to the same file, and an existing file is
     * overwritten.
     */
    public String savePreset(String requestedName, FlexibleCrosshairConfig config) throws IOException {
        this.ensureDirectory();

        StoredPreset storedPreset = this.toStoredPreset(requestedName, config);
        Path targetPath = this.resolveFile(storedPreset.name());
        try (Writer writer = Files.newBufferedWriter(targetPath, StandardCharsets.UTF_8)) {
            FILE_GSON.toJson(storedPreset, writer);
        }

        return storedPreset.name();
    }

    /**
     * requestedName doubles as the fallback display name when the stored JSON has no name; JSON
     * and number parse errors are rethrown as IOException so callers handle a single exception
     * type.
     */
    public FlexibleCrosshairConfig loadPreset(String requestedName) throws IOException {
        this.ensureDirectory();

        Path path = this.resolveFile(requestedName);
        if (!Files.exists(path)) {
            throw new IOException("Preset file does not exist");
        }

        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            return this.toConfig(this.readStoredPreset(FILE_GSON.fromJson(reader, StoredPreset.class), requestedName));
        } catch (JsonParseException | NumberFormatException exception) {
            throw new IOException("Preset file is invalid", exception);
        }
    }

    /**
     * Only the profile currently being edited is encoded, not the whole config.
     */
    public String exportPresetCode(String requestedName, FlexibleCrosshairConfig config) {
        return CompactShareCodeCodec.encode(config.getEditedProfile());
    }

    public FlexibleCrosshairConfig importPresetCode(String rawCode, FlexibleCrosshairConfig baseConfig) throws IOException {
        String trimmed = rawCode == null ? "" : rawCode.trim();
        if (trimmed.isEmpty()) {
            throw new IOException("Preset code is empty");
        }

        try {
            // Any IOException from the compact decoder sends the code to the legacy path, so a
            // code that fits neither format reports the legacy error; the legacy path also ignores
            // baseConfig and returns the full config stored in the JSON.
            CrosshairProfileSettings importedProfile = CompactShareCodeCodec.decode(trimmed);
            return this.applyImportedProfile(baseConfig, importedProfile);
        } catch (IOException ignored) {
            // Not a compact code; try the older JSON / Base64 format.
            return this.importLegacyPresetCode(trimmed);
        }
    }

    /**
     * Imports on top of a fresh default config.
     */
    public FlexibleCrosshairConfig importPresetCode(String rawCode) throws IOException {
        return this.importPresetCode(rawCode, new FlexibleCrosshairConfig());
    }

    private FlexibleCrosshairConfig importLegacyPresetCode(String trimmed) throws IOException {
        String rawJson;
        // Input starting with "{" is taken as plain JSON; anything else is read as URL-safe
        // Base64, with or without the prefix.
        if (trimmed.startsWith("{")) {
            rawJson = trimmed;
        } else {
            String encoded = trimmed.startsWith(SHARE_PREFIX) ? trimmed.substring(SHARE_PREFIX.length()) : trimmed;
            try {
                rawJson = new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException exception) {
                throw new IOException("Preset code is invalid", exception);
            }
        }

        try {
            return this.toConfig(this.readStoredPreset(SHARE_GSON.fromJson(rawJson, StoredPreset.class), "shared"));
        } catch (JsonParseException | NumberFormatException exception) {
            throw new IOException("Preset code is invalid", exception);
        }
    }

    /**
     * Returns false when no file exists for the name, instead of throwing.
     */
    public boolean deletePreset(String requestedName) throws IOException {
        this.ensureDirectory();

        Path path = this.resolveFile(requestedName);
        return Files.deleteIfExists(path);
    }

    /**
     * Works on a copy so the caller's config is left unchanged, and writes the display name into
     * the copy before sanitizing.
     */
    private StoredPreset toStoredPreset(String requestedName, FlexibleCrosshairConfig config) {
        String displayName = this.normalizeDisplayName(requestedName);
        FlexibleCrosshairConfig copy = config.copy();
        copy.customPresetName = displayName;
        copy.sanitize();
        return new StoredPreset(displayName, copy);
    }

    /**
     * A blank stored name becomes "shared"; the stored config is copied so the parsed object is
     * never handed out directly.
     */
    private FlexibleCrosshairConfig toConfig(StoredPreset storedPreset) throws IOException {
        if (storedPreset == null || storedPreset.config() == null) {
            throw new IOException("Preset data is empty");
        }

        FlexibleCrosshairConfig loaded = storedPreset.config().copy();
        loaded.customPresetName = storedPreset.name() == null || storedPreset.name().isBlank()
            ? "shared"
            : storedPreset.name().trim();
        loaded.sanitize();
        return loaded;
    }

    private FlexibleCrosshairConfig applyImportedProfile(FlexibleCrosshairConfig baseConfig, CrosshairProfileSettings importedProfile) {
        FlexibleCrosshairConfig result = baseConfig == null ? new FlexibleCrosshairConfig() : baseConfig.copy();
        // With separate profiles the imported profile replaces the slot open in the editor
        // (DEFAULT if that is null); otherwise it goes into DEFAULT and copyProfileToAll is then
        // called with DEFAULT.
        CrosshairProfileSlot targetSlot = result.useSeparateProfiles ? result.editorProfile : CrosshairProfileSlot.DEFAULT;

        switch (targetSlot == null ? CrosshairProfileSlot.DEFAULT : targetSlot) {
            case BOW -> result.bowProfile = importedProfile.copy();
            case CROSSBOW -> result.crossbowProfile = importedProfile.copy();
            case SWORD -> result.swordProfile = importedProfile.copy();
            case BLOCK -> result.blockProfile = importedProfile.copy();
            case THIRD_PERSON -> result.thirdPersonProfile = importedProfile.copy();
            case DEFAULT -> result.defaultProfile = importedProfile.copy();
        }

        if (!result.useSeparateProfiles) {
            result.copyProfileToAll(CrosshairProfileSlot.DEFAULT);
        }

        result.customPresetName = "shared";
        result.sanitize();
        return result;
    }

    /**
     * Checks that data exists and supplies a name: a blank stored name is replaced by the
     * normalized fallback, so a blank fallback yields a generated timestamp name.
     */
    private StoredPreset readStoredPreset(StoredPreset storedPreset, String fallbackName) throws IOException {
        if (storedPreset == null || storedPreset.config() == null) {
            throw new IOException("Preset data is empty");
        }

        String name = storedPreset.name() == null || storedPreset.name().isBlank()
            ? this.normalizeDisplayName(fallbackName)
            : storedPreset.name().trim();
        return new StoredPreset(name, storedPreset.config());
    }

    /**
     * Catches every exception so that one unreadable file does not stop listPresetNames; the
     * fallback drops the five characters of ".json" from the file name.
     */
    private String readDisplayName(Path path) {
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            StoredPreset storedPreset = FILE_GSON.fromJson(reader, StoredPreset.class);
            if (storedPreset != null && storedPreset.name() != null && !storedPreset.name().isBlank()) {
                return storedPreset.name();
            }
        } catch (Exception exception) {
            FlexibleCrosshairClient.LOGGER.warn("Could not read preset metadata from {}", path, exception);
        }

        String fileName = path.getFileName().toString();
        return fileName.endsWith(".json") ? fileName.substring(0, fileName.length() - 5) : fileName;
    }

    /**
     * Example: "  My: Preset. " trims to "My: Preset.", then becomes "My_ Preset.", "My_-Preset.",
     * and finally the file My_-Preset.json.
     */
    private Path resolveFile(String requestedName) {
        return this.presetDirectory.resolve(this.toFileSafeName(this.normalizeDisplayName(requestedName)) + ".json");
    }

    private String normalizeDisplayName(String requestedName) {
        String trimmed = requestedName == null ? "" : requestedName.trim();
        return trimmed.isEmpty() ? "preset-" + LocalDateTime.now().format(FALLBACK_NAME_FORMAT) : trimmed;
    }

    /**
     * Characters illegal in Windows file names become underscores, whitespace runs become hyphens,
     * and trailing dots are removed; a name such as "..." ends up empty and gets a generated
     * timestamp name.
     */
    private String toFileSafeName(String displayName) {
        String fileSafe = displayName
            .replaceAll("[\\\\/:*?\"<>|]", "_")
            .replaceAll("\\s+", "-")
            .replaceAll("[. ]+$", "");
        if (fileSafe.isBlank()) {
            fileSafe = "preset-" + LocalDateTime.now().format(FALLBACK_NAME_FORMAT);
        }
        // Reserved device names are matched without regard to case, so "COM1" becomes "_COM1".
        if (this.isWindowsReservedName(fileSafe)) {
            fileSafe = "_" + fileSafe;
        }
        return fileSafe;
    }

    private boolean isWindowsReservedName(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.equals("con")
            || lower.equals("prn")
            || lower.equals("aux")
            || lower.equals("nul")
            || lower.matches("com[1-9]")
            || lower.matches("lpt[1-9]");
    }

    /**
     * Gson maps the JSON keys "name" and "config" onto this record's components.
     */
    private record StoredPreset(String name, FlexibleCrosshairConfig config) {
    }
}
