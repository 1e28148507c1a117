/*
 * Immutable credential value holding user id, token and password, which CryptoHelper turns into
 * encrypted text and back. Equality and hashing use only userId and password, so two accounts that
 * differ only in token compare equal.
 */
package app.credentials;

public class Account {

  public final String userId;
  public final String token;
  public final String password;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Account account = (Account) o;

    // Null-aware comparison: two null userIds match, but one null and one non-null do not.
    if (userId != null ? !userId.equals(account.userId) : account.userId != null) return false;
    return password != null ? password.equals(account.password) : account.password == null;
  }

  @Override
  public int hashCode() {
    int result = userId != null ? userId.hashCode() : 0;
    result = 31 * result + (password != null ? password.hashCode() : 0);
    return result;
  }

  /**
   * Backs empty(), so all three fields are empty strings rather than null.
   */
  private Account() {
    this("", "", "");
  }

  public Account(String userId, String token) {
    // The two-argument form fills the password with the literal "none".
    this(userId, token, "none");
  }

  public Account(String userId, String token, String password) {
    this.userId = userId;
    this.token = token;
    this.password = password;
  }

  final public static Account empty() {
    return new Account();
  }

  @Override
  public String toString() {
    return "Account{" +
        "userId='" + userId + '\'' +
        ", password='" + password + '\'' +
        '}';
  }
}
