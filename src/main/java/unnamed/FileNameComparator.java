package unnamed;

import java.io.Serializable;
import java.util.Comparator;

final class FileNameComparator implements Serializable, Comparator<Object> {
  private static char charOrNul(String in, int index) {
    return index >= in.length() ? '\u0000' : in.charAt(index);
  }

  @Override
  public final int compare(Object o1, Object o2) {
    int i1 = 0;
    int i2 = 0;
    String s1 = o1.toString();
    String s2 = o2.toString();
    int result = 0;

    while (true) {
      char c1 = charOrNul(s1, i1);
      char c2 = charOrNul(s2, i2);
      int leadingZeros1;

      for (leadingZeros1 = 0; Character.isSpaceChar(c1) || c1 == 48; c1 = charOrNul(s1, i1)) {
        if (c1 == 48) {
          ++leadingZeros1;
        } else {
          leadingZeros1 = 0;
        }

        ++i1;
      }

      int diff;

      for (diff = 0; Character.isSpaceChar(c2) || c2 == 48; c2 = charOrNul(s2, i2)) {
        if (c2 == 48) {
          ++diff;
        } else {
          diff = 0;
        }

        ++i2;
      }

      if (Character.isDigit(c1) && Character.isDigit(c2)) {
        String remDigits1 = s1.substring(i1);
        String remDigits2 = s2.substring(i2);
        int resultLeft = 0;
        int digitOffset1 = 0;
        int digitOffset2 = 0;

        while (true) {
          char digit1 = charOrNul(remDigits1, digitOffset1);
          char digit2 = charOrNul(remDigits2, digitOffset2);
          if (!Character.isDigit(digit1) && !Character.isDigit(digit2)) {
            if (resultLeft != 0) {
              result = resultLeft;
            }
            break;
          }

          if (!Character.isDigit(digit1)) {
            result = -1;
            break;
          }

          if (!Character.isDigit(digit2)) {
            result = 1;
            break;
          }

          if (digit1 < digit2) {
            if (resultLeft == 0) {
              resultLeft = -1;
            }
          } else if (digit1 > digit2) {
            if (resultLeft == 0) {
              resultLeft = 1;
            }
          } else if (digit1 == 0 && digit2 == 0) {
            if (resultLeft != 0) {
              result = resultLeft;
            }
            break;
          }

          ++digitOffset1;
          ++digitOffset2;
        }

        if (result != 0) {
          return result;
        }
      }

      if (c1 == 0 && c2 == 0) {
        result = leadingZeros1 - diff;
        break;
      }

      if (c1 < c2) {
        result = -1;
        break;
      }

      if (c1 > c2) {
        result = 1;
        break;
      }

      ++i1;
      ++i2;
    }

    return result;
  }
}
