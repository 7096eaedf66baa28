/*
 * Extends a base cipher with authenticated-encryption inputs, associated data and a tag, which
 * start empty and are passed to the two abstract factory methods subclasses implement. getCipher
 * generates a key when none is set and builds without the tag, while createCipher and
 * createCipherWithIv include it.
 */
package nts;

public abstract class AbstractCipher extends BaseCipher {
  public byte[] tag;
  
  public byte[] aad;
  
  public KeySizeRange[] keySizes;
  
  public int keySize;
  
  static {
    Messages.decode("", 0, 7, 54);
    Messages.decode("", 7, 17, 2);
    Messages.decode("", 24, 7, 68);
  }
  
  public AbstractCipher() {
    this.tag = new byte[0];
    this.aad = new byte[0];
    this.keySizes = null;
  }
  
  @Override
  public BlockCipher getCipher() throws LookupException {
    if (this.key == null)
      generateKey(); 
    return createCipherWithAad(this.key, this.iv, this.aad);
  }
  
  @Override
  public void setIv(byte[] iv) { this.iv = (byte[])iv.clone(); }
  
  public abstract ConfiguredCipher createCipherWithAad(byte[] key, byte[] iv, byte[] aad) throws LookupException;
  
  public abstract ConfiguredCipher createCipherWithAadAndTag(byte[] key, byte[] iv, byte[] aad, byte[] tag) throws LookupException;
  
  @Override
  public BlockCipher createCipher() throws LookupException { return createCipherWithAadAndTag(this.key, this.iv, this.aad, this.tag); }
  
  @Override
  public BlockCipher createCipherWithIv(byte[] key, byte[] iv) throws LookupException { return createCipherWithAadAndTag(key, iv, this.aad, this.tag); }
  
  @Override
  public BlockCipher createCipherWithoutTag(byte[] key, byte[] iv) throws LookupException { return createCipherWithAad(key, iv, this.aad); }
  
  /**
   * Answers true for every size; setKeySize does not consult it.
   */
  public boolean supportsKeySize(int keySize) {
    return true;
  }
  
  // A non-zero size must appear in one of the configured ranges.
  public void setKeySize(int keySize) throws LookupException {
    boolean bool = false;
    if (keySize != 0) {
      int i = 0;
      outer:
      while (i < this.keySizes.length) {
        KeySizeRange keySizeRange = this.keySizes[i];
        int j = keySizeRange.min;
        // Visits min, min+step, up to max inclusive; for range 128..256 step 64 it checks 128,
        // 192, 256, so 192 matches and 160 does not.
        while (j <= keySizeRange.max) {
          if (j == keySize) {
            bool = true;
            break outer;
          } 
          j += keySizeRange.step;
        } 
        i++;
      } 
      // On no match the exception leaves keySize unchanged.
      if (bool)
        this.keySize = keySize; 
      if (!bool)
        throw new LookupException(Messages.decode("", 31, 24, 89)); 
    } else {
      // Zero bypasses the range check.
      this.keySize = keySize;
    } 
  }
}
