/*
 * Parses one path keyframe. It peeks whether the value is a JSON object, passes that flag and the
 * dp scale to KeyframeParser with the path value parser, then wraps the result with the
 * composition.
 */
package lottie.parser;

import java.io.EOFException;

import animation.PathKeyframe;
import composition.Composition;
import json.JsonReader;
import keyframe.Keyframe;
import utils.ScreenUtils;

abstract class AnimationParser {

  static PathKeyframe parse(JsonReader reader, Composition logger)
      throws EOFException {
    boolean isObject = reader.peek() == JsonReader.Token.BEGIN_OBJECT;
    Keyframe comp = KeyframeParser.parse(reader, logger, ScreenUtils.dpScale(), PathValueParser.INSTANCE, isObject, false);
    return new PathKeyframe(logger, comp);
  }

}
