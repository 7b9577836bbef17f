/*
 * Immutable value holding three clock readings, with equality, hashing and text form built from
 * all three.
 */
package unnamed;

public final class StartupTime {
   public final long epochMillis;
   public final long elapsedRealtime;
   public final long uptimeMillis;


   public StartupTime(long epochMillis, long elapsedRealtime, long uptimeMillis) {
      this.epochMillis = epochMillis;
      this.elapsedRealtime = elapsedRealtime;
      this.uptimeMillis = uptimeMillis;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = true;
      if(other == this) {
         return true;
      } else if(!(other instanceof StartupTime)) {
         return false;
      } else {
         StartupTime that = (StartupTime)other;
         long otherEpochMillis = that.epochMillis;
         // Equal only when all three longs match exactly; null or any other type is unequal.
         if(this.epochMillis != otherEpochMillis || this.elapsedRealtime != that.elapsedRealtime || this.uptimeMillis != that.uptimeMillis) {
            result = false;
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      long epoch = this.epochMillis;
      long elapsed = this.elapsedRealtime;
      long uptime = this.uptimeMillis;
      // Each long is folded to an int by xoring its high and low halves, then mixed into the
      // running hash with the multiplier 1000003, starting from 1000003, so objects that equals
      // calls the same always share a hash.
      return (((int)(epoch ^ epoch >>> 32) ^ 1000003) * 1000003 ^ (int)(elapsed ^ elapsed >>> 32)) * 1000003 ^ (int)(uptime >>> 32 ^ uptime);
   }

   @Override
   public final String toString() {
      StringBuilder builder = (new StringBuilder("StartupTime{epochMillis=")).append(this.epochMillis).append(", elapsedRealtime=").append(this.elapsedRealtime).append(", uptimeMillis=");
      return JsonAndLayoutUtils.INSTANCE.appendLongAndText(this.uptimeMillis, "}", builder);
   }
}
