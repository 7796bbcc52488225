/*
 * Reads one mask JSON object into a Mask built from the single-letter mode code, the inversion
 * flag, the path and the opacity. Keys it does not recognise are skipped, so extra properties do
 * not stop parsing.
 */
package lottie.parser;

import java.io.EOFException;

import composition.Composition;
import json.JsonReader;
import shape.Mask;
import utils.Logger;
import value.AnimatableInteger;
import value.AnimatablePath;

abstract class MaskParser {

  static Mask parse(JsonReader reader, Composition logger)
      throws EOFException {
    // Keys that are absent leave these defaults, so the Mask may get a null mode, path or opacity
    // and inverted false.
    Mask.MaskMode mode = null;
    boolean inverted = false;
    AnimatablePath maskPath = null;
    AnimatableInteger opacity = null;

    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.nextName()) {
        case "mode":
          String modeName = reader.nextString();
          switch (modeName) {
            case "a":
              mode = Mask.MaskMode.MASK_MODE_ADD;
              break;
            case "s":
              mode = Mask.MaskMode.MASK_MODE_SUBTRACT;
              break;
            case "i":
              logger.addWarning("Animation contains intersect masks. They are not supported but will be treated like add masks.");
              mode = Mask.MaskMode.MASK_MODE_INTERSECT;
              break;
            case "n":
              mode = Mask.MaskMode.MASK_MODE_NONE;
              break;
            // Any other code, such as "x", is logged and treated as add.
            default:
              Logger.warning("Unknown mask mode " + modeName + ". Defaulting to Add.");
              mode = Mask.MaskMode.MASK_MODE_ADD;
          }
          break;
        case "inv":
          inverted = reader.nextBoolean();
          break;
        case "pt":
          maskPath = ValueParser.parsePath(reader, logger);
          break;
        case "o":
          opacity = ValueParser.parseInteger(reader, logger);
          break;
        default:
          reader.skipValue();
      }
    }
    // Consumes the closing brace so the reader is positioned at the next element for the caller.
    reader.endObject();

    return new Mask(mode, maskPath, opacity, inverted);
  }
}
