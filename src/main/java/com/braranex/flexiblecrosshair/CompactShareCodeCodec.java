/*
 * Turns a crosshair profile into a short URL-safe Base64 share code and back. encode sanitizes a
 * profile, then packs its fields into a fixed 24-byte buffer through BitWriter, most significant
 * bit first: a 2-bit version, then enum ordinals and flags, then twelve quantized ranges, then
 * five colors. decode checks the text, its length and the version, then reads the same fields in
 * the same order through BitReader. The field order, bit widths, ranges and steps must stay
 * identical in both methods, or codes decode into the wrong fields. The format is lossy, because
 * ranges snap to their step and colors to a few levels per channel.
 */
package com.braranex.flexiblecrosshair;

import java.io.IOException;
import java.util.Base64;

final class CompactShareCodeCodec {
    /**
     * Stored in the first 2 bits; decode rejects any code whose first 2 bits differ, so changing
     * this makes every older code fail with an IOException.
     */
    private static final int VERSION = 1;
    /**
     * The layout uses 190 bits (16 for enums and flags, 85 for ranges, 89 for colors), so 24 bytes
     * hold it with the last 2 bits left zero; 24 bytes also encode to exactly 32 Base64 characters
     * with no padding.
     */
    private static final int BYTE_LENGTH = 24;

    private CompactShareCodeCodec() {
    }

    public static String encode(final CrosshairProfileSettings settings) {
        // A null argument encodes the defaults of a new profile; otherwise sanitize runs on the
        // object returned by copy() rather than on the argument itself.
        final CrosshairProfileSettings profile = settings == null ? new CrosshairProfileSettings() : settings.copy();
        profile.sanitize();
        // BitWriter ORs bits into this array, so it relies on a new array starting at all zeros.
        final byte[] bytes = new byte[BYTE_LENGTH];
        final BitWriter writer = new BitWriter(bytes);
        writer.write(VERSION, 2);
        // Enums are stored by ordinal in 3 or 1 bits, so reordering constants changes what
        // existing codes mean; a null enum is written as the given fallback.
        writer.write(enumOrdinal(profile.shape, CrosshairShape.CLASSIC), 3);
        writer.write(enumOrdinal(profile.selectedPreset, CrosshairPreset.CLASSIC), 3);
        writer.write(enumOrdinal(profile.renderMode, CrosshairRenderMode.SOLID), 1);
        writer.write(profile.drawDot ? 1 : 0, 1);
        writer.write(profile.tStyle ? 1 : 0, 1);
        writer.write(profile.movementDynamic ? 1 : 0, 1);
        writer.write(profile.attackDynamic ? 1 : 0, 1);
        writer.write(profile.hitMarkerEnabled ? 1 : 0, 1);
        writer.write(profile.killIndicatorEnabled ? 1 : 0, 1);
        writer.write(profile.readyFlashEnabled ? 1 : 0, 1);
        // Each range stores round((value - min) / unit); for example, offsetX 2.3 becomes
        // round(64.6) = 65 in its 7-bit field and decodes to -30 + 65 * 0.5 = 2.5. Every step
        // count fits its width; armLength has 240 steps in 8 bits.
        writeRange(writer, profile.armLength, 0.0, 24.0, 0.1, 8);
        writeRange(writer, profile.thickness, 0.0, 8.0, 0.1, 7);
        writeRange(writer, profile.gap, 0.0, 20.0, 0.1, 8);
        writeRange(writer, profile.dotSize, 0.0, 8.0, 0.1, 7);
        writeRange(writer, profile.circleRadius, 0.0, 24.0, 0.1, 8);
        writeRange(writer, profile.circleThickness, 0.0, 8.0, 0.1, 7);
        writeRange(writer, profile.outlineSize, 0.0, 3.0, 0.1, 5);
        writeRange(writer, profile.offsetX, -30.0, 30.0, 0.5, 7);
        writeRange(writer, profile.offsetY, -30.0, 30.0, 0.5, 7);
        writeRange(writer, profile.movementSpread, 0.0, 20.0, 0.2, 7);
        writeRange(writer, profile.attackSpread, 0.0, 20.0, 0.2, 7);
        writeRange(writer, profile.maxDynamicGap, 0.0, 24.0, 0.2, 7);
        // The normal color carries no enabled bit, while the other four each begin with one.
        writeColor(writer, profile.normalColor, false);
        writeColor(writer, profile.targetColor, true);
        writeColor(writer, profile.readyColor, true);
        writeColor(writer, profile.movingColor, true);
        writeColor(writer, profile.sneakingColor, true);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    public static CrosshairProfileSettings decode(final String rawCode) throws IOException {
        // Null or whitespace-only input is reported as empty rather than as a length error.
        if (rawCode == null || rawCode.isBlank()) {
            throw new IOException("Preset code is empty");
        }
        final byte[] bytes;
        try {
            // Surrounding whitespace is trimmed first; the URL decoder accepts input with or
            // without padding, and its IllegalArgumentException for bad characters is wrapped so
            // callers handle a single IOException type.
            bytes = Base64.getUrlDecoder().decode(rawCode.trim());
        } catch (final IllegalArgumentException exception) {
            throw new IOException("Preset code is invalid", exception);
        }
        // Any other length is refused before reading, which also keeps BitReader from running past
        // the array.
        if (bytes.length != BYTE_LENGTH) {
            throw new IOException("Preset code length is invalid");
        }
        final BitReader reader = new BitReader(bytes);
        final int version = reader.read(2);
        if (version != VERSION) {
            throw new IOException("Unsupported preset code version");
        }
        final CrosshairProfileSettings profile = new CrosshairProfileSettings();
        // Ordinals outside the enum fall back to the given default instead of failing.
        profile.shape = readEnum(reader.read(3), CrosshairShape.values(), CrosshairShape.CLASSIC);
        profile.selectedPreset = readEnum(reader.read(3), CrosshairPreset.values(), CrosshairPreset.CLASSIC);
        profile.renderMode = readEnum(reader.read(1), CrosshairRenderMode.values(), CrosshairRenderMode.SOLID);
        profile.drawDot = reader.read(1) == 1;
        profile.tStyle = reader.read(1) == 1;
        profile.movementDynamic = reader.read(1) == 1;
        profile.attackDynamic = reader.read(1) == 1;
        profile.hitMarkerEnabled = reader.read(1) == 1;
        profile.killIndicatorEnabled = reader.read(1) == 1;
        profile.readyFlashEnabled = reader.read(1) == 1;
        profile.armLength = readRange(reader, 0.0, 24.0, 0.1, 8);
        profile.thickness = readRange(reader, 0.0, 8.0, 0.1, 7);
        profile.gap = readRange(reader, 0.0, 20.0, 0.1, 8);
        profile.dotSize = readRange(reader, 0.0, 8.0, 0.1, 7);
        profile.circleRadius = readRange(reader, 0.0, 24.0, 0.1, 8);
        profile.circleThickness = readRange(reader, 0.0, 8.0, 0.1, 7);
        profile.outlineSize = readRange(reader, 0.0, 3.0, 0.1, 5);
        profile.offsetX = readRange(reader, -30.0, 30.0, 0.5, 7);
        profile.offsetY = readRange(reader, -30.0, 30.0, 0.5, 7);
        profile.movementSpread = readRange(reader, 0.0, 20.0, 0.2, 7);
        profile.attackSpread = readRange(reader, 0.0, 20.0, 0.2, 7);
        profile.maxDynamicGap = readRange(reader, 0.0, 24.0, 0.2, 7);
        // Colors are read into the objects the new profile already holds, in the order encode
        // wrote them.
        readColor(reader, profile.normalColor, false);
        readColor(reader, profile.targetColor, true);
        readColor(reader, profile.readyColor, true);
        readColor(reader, profile.movingColor, true);
        readColor(reader, profile.sneakingColor, true);
        // The decoded profile gets the same sanitize pass that encode applies before writing.
        profile.sanitize();
        return profile;
    }

    /**
     * Packs one color into 17 bits, or 18 with the leading enabled bit, which is 1 only for an
     * override whose enabled is true; red, green and blue get 3 bits (8 levels) each, and both
     * alphas get 4 bits (16 levels).
     */
    private static void writeColor(final BitWriter writer, final CrosshairColorSettings color, final boolean withEnabledFlag) {
        if (withEnabledFlag) {
            writer.write(color instanceof CrosshairColorOverride override && override.enabled ? 1 : 0, 1);
        }
        writer.write(quantizeChannel(color.red), 3);
        writer.write(quantizeChannel(color.green), 3);
        writer.write(quantizeChannel(color.blue), 3);
        writer.write(quantizeAlpha(color.alpha), 4);
        writer.write(quantizeAlpha(color.outlineAlpha), 4);
    }

    private static void readColor(final BitReader reader, final CrosshairColorSettings color, final boolean withEnabledFlag) {
        // The enabled bit is read only when the flag is set and the target is a
        // CrosshairColorOverride; the channel bits follow in encode's order.
        if (withEnabledFlag && color instanceof CrosshairColorOverride override) {
            override.enabled = reader.read(1) == 1;
        }
        color.red = expandChannel(reader.read(3));
        color.green = expandChannel(reader.read(3));
        color.blue = expandChannel(reader.read(3));
        color.alpha = expandAlpha(reader.read(4));
        color.outlineAlpha = expandAlpha(reader.read(4));
    }

    private static void writeRange(final BitWriter writer, final double value, final double min, final double max, final double unit, final int bits) {
        // quantMax is the number of steps across the range, such as (24 - 0) / 0.1 = 240 for
        // armLength; the value is clamped into [min, max] before rounding and into [0, quantMax]
        // after, so it never overflows the field.
        final int quantMax = (int) Math.round((max - min) / unit);
        final int quantized = (int) Math.round((Math.max(min, Math.min(max, value)) - min) / unit);
        writer.write(Math.max(0, Math.min(quantMax, quantized)), bits);
    }

    private static double readRange(final BitReader reader, final double min, final double max, final double unit, final int bits) {
        final int quantMax = (int) Math.round((max - min) / unit);
        // Raw values above quantMax, such as 250 in armLength's 8-bit field, clamp to 240, so
        // decoded values stay inside [min, max].
        final int quantized = Math.max(0, Math.min(quantMax, reader.read(bits)));
        return min + quantized * unit;
    }

    private static int quantizeChannel(final int value) {
        // Scales 0..255 down to 0..7 with rounding; for example, 200 gives round(5.49) = 5, which
        // expandChannel turns back into round(182.14) = 182.
        return Math.max(0, Math.min(7, (int) Math.round((value * 7.0) / 255.0)));
    }

    private static int quantizeAlpha(final int value) {
        // Scales 0..255 down to 0..15; multiples of 17 survive exactly, so 170 becomes 10 and
        // returns as 170.
        return Math.max(0, Math.min(15, (int) Math.round((value * 15.0) / 255.0)));
    }

    private static int expandChannel(final int value) {
        return (int) Math.round((Math.max(0, Math.min(7, value)) * 255.0) / 7.0);
    }

    private static int expandAlpha(final int value) {
        return (int) Math.round((Math.max(0, Math.min(15, value)) * 255.0) / 15.0);
    }

    private static <T extends Enum<T>> int enumOrdinal(final T value, final T fallback) {
        return (value == null ? fallback : value).ordinal();
    }

    private static <T> T readEnum(final int ordinal, final T[] values, final T fallback) {
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    /**
     * Appends values most significant bit first and keeps its position in bitIndex across calls;
     * only the low bits of each value are written.
     */
    private static final class BitWriter {
        private final byte[] bytes;
        private int bitIndex;

        private BitWriter(final byte[] bytes) {
            this.bytes = bytes;
        }

        private void write(final int value, final int bits) {
            for (int index = bits - 1; index >= 0; --index) {
                final int bit = (value >>> index) & 1;
                final int byteIndex = bitIndex / 8;
                final int shift = 7 - (bitIndex % 8);
                // Bit 0 of the stream is the high bit of byte 0, and OR never clears a bit that is
                // already set.
                bytes[byteIndex] |= (byte) (bit << shift);
                bitIndex++;
            }
        }
    }

    /**
     * Reads fields most significant bit first along the same bit positions BitWriter used, so the
     * calls must match the writer's widths and order.
     */
    private static final class BitReader {
        private final byte[] bytes;
        private int bitIndex;

        private BitReader(final byte[] bytes) {
            this.bytes = bytes;
        }

        private int read(final int bits) {
            int value = 0;
            for (int index = 0; index < bits; ++index) {
                final int byteIndex = bitIndex / 8;
                final int shift = 7 - (bitIndex % 8);
                // The byte is sign-extended when shifted, but & 1 keeps only the single wanted
                // bit.
                value = (value << 1) | ((bytes[byteIndex] >>> shift) & 1);
                bitIndex++;
            }
            return value;
        }
    }
}
