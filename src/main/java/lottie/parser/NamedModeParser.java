/*
 * Reads name, mode and hidden flag from the remaining properties of the current object. It expects
 * the reader to be inside the object already and leaves the closing brace for the caller.
 */
package lottie.parser;

import java.io.EOFException;

import json.JsonReader;
import shape.NamedMode;

abstract class NamedModeParser {
  private static final JsonReader.Options PROPERTY_NAMES =
      JsonReader.Options.of("nm", "mm", "hd");

  static NamedMode parse(JsonReader reader)
      throws EOFException {
    String name = null;
    NamedMode.Mode mode = null;
    boolean hidden = false;
    while (reader.hasNext()) {
      // selectName gives 0 for nm, 1 for mm and 2 for hd; any other result causes that name and
      // its value to be skipped.
      switch (reader.selectName(PROPERTY_NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          mode = NamedMode.Mode.fromId(reader.nextInt());
          break;
        case 2:
          hidden = reader.nextBoolean();
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }

    return new NamedMode(name, mode, hidden);
  }
}
