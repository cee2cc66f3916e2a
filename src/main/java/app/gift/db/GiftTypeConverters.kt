/*
 * Lets Room store CardType values as text, going both ways through the key CardType defines.
 */
package app.gift.db

import androidx.room.TypeConverter
import app.room.entity.CardType

class GiftTypeConverters {
  @TypeConverter
  fun typeToString(type: CardType): String {
    return type.getKey()
  }

  @TypeConverter
  fun stringToType(type: String): CardType {
    return CardType.fromKey(type)
  }
}
